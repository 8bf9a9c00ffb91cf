/*
 * Client setup that loads the config, registers an /invisibleglass client command and a keybinding
 * that both open the settings screen, and adds an end-of-tick hook that polls that keybinding and
 * runs a delayed world-renderer refresh. Callers change settings through config() and then call
 * saveAndRefresh(), which writes the file and arms a countdown that tickPendingRefresh() steps
 * down once per client tick. The keybinding is built by reflection, matching whichever class_304
 * constructor and category type exist at runtime. A String category is the second attempt, and no
 * keybinding at all is the last resort.
 */
package cytavia.mamtak.invisibleglass.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig;
import cytavia.mamtak.invisibleglass.client.ui.InvisibleGlassSettingsScreen;

@Environment(EnvType.CLIENT)
public class InvisibleGlassClient implements ClientModInitializer {
    /**
     * Also the namespace of the key category id built in createKeyCategory().
     */
    public static final String MOD_ID = "invisibleglass";
    /**
     * Translation-key category, used only on the String-category path of createOpenSettingsKey().
     */
    private static final String KEY_CATEGORY = "key.categories.invisibleglass.main";
    /**
     * Ticks between a save and the renderer refresh: with 4, the counter steps 4, 3, 2, 1, 0, so
     * the refresh runs at the end of the fifth client tick after saveAndRefresh().
     */
    private static final int REFRESH_DELAY_TICKS = 4;
    /**
     * Shared config instance; config() loads it lazily if it is read before onInitializeClient()
     * has run.
     */
    private static InvisibleGlassConfig config;
    /**
     * Stays null when no constructor matched; the tick handler then skips key polling.
     */
    private static class_304 openSettingsKey;
    /**
     * Countdown for the pending refresh: -1 means nothing is pending, and 0 or more means a
     * refresh runs once the count is used up.
     */
    private static int pendingRefreshTicks = -1;

    @Override
    public void onInitializeClient() {
        config = InvisibleGlassConfig.load();

        class_304 keyBinding = createOpenSettingsKey();
        if (keyBinding != null) {
            try {
                openSettingsKey = KeyBindingHelper.registerKeyBinding(keyBinding);
            } catch (RuntimeException exception) {
                System.err.println("[InvisibleGlass] Unable to register settings keybinding: " + exception.getMessage());
                openSettingsKey = keyBinding;
            }
        }

        // Registers a literal /invisibleglass client command without arguments; it opens the
        // settings screen with the current field_1755 as parent and returns 1 as the command
        // result.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
            ClientCommandManager.literal("invisibleglass")
                .executes(context -> {
                    openSettingsScreen(class_310.method_1551().field_1755);
                    return 1;
                })
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openSettingsKey != null) {
                // Loops while method_1436 returns true, opening the settings screen once for each
                // true result.
                while (openSettingsKey.method_1436()) {
                    openSettingsScreen(client.field_1755);
                }
            }
            // Runs on every tick independently of the keybinding, so the countdown advances even
            // when openSettingsKey is null.
            tickPendingRefresh();
        });
    }

    public static InvisibleGlassConfig config() {
        if (config == null) {
            config = InvisibleGlassConfig.load();
        }

        return config;
    }

    /**
     * save() also normalizes the config in memory before writing it. Calling this again before the
     * refresh fires resets the countdown to 4, so several quick saves lead to a single refresh.
     */
    public static void saveAndRefresh() {
        config().save();
        pendingRefreshTicks = REFRESH_DELAY_TICKS;
    }

    private static void tickPendingRefresh() {
        if (pendingRefreshTicks < 0) {
            return;
        }

        // Post-decrement: the test sees the old value, so a count of 0 falls through to the
        // refresh, while 1 to 4 only step down and return.
        if (pendingRefreshTicks-- > 0) {
            return;
        }

        pendingRefreshTicks = -1;
        refreshWorldRenderer();
    }

    /**
     * Does nothing when field_1769 is null; otherwise it calls method_3292 on it, and also calls
     * method_3279 only when field_1687 is non-null as well.
     */
    public static void refreshWorldRenderer() {
        class_310 client = class_310.method_1551();
        if (client.field_1769 != null) {
            client.field_1769.method_3292();
            if (client.field_1687 != null) {
                client.field_1769.method_3279();
            }
        }
    }

    /**
     * Replaces the current screen through method_1507 with a new settings screen that receives
     * parent, which may be null.
     */
    public static void openSettingsScreen(class_437 parent) {
        class_310.method_1551().method_1507(new InvisibleGlassSettingsScreen(parent));
    }

    /**
     * Tries constructors that take a category object first, then String-category constructors. It
     * logs and returns null when neither matches, and then no keybinding is registered or polled.
     */
    private static class_304 createOpenSettingsKey() {
        class_304 keyBinding = createModernOpenSettingsKey();
        if (keyBinding != null) {
            return keyBinding;
        }

        // Older versions take the category as a plain translation key.
        keyBinding = constructKeyBinding(KEY_CATEGORY, String.class);
        if (keyBinding != null) {
            return keyBinding;
        }

        System.err.println("[InvisibleGlass] Unable to create settings keybinding; open settings through Mod Menu.");
        return null;
    }

    /**
     * Never throws. A missing category type, no usable category instance, or any reflective or
     * runtime failure returns null, so createOpenSettingsKey() moves on to the String path.
     */
    private static class_304 createModernOpenSettingsKey() {
        try {
            Class<?> categoryClass = keyCategoryClass();
            if (categoryClass == null) {
                return null;
            }

            Object category = createKeyCategory(categoryClass);
            return category == null ? null : constructKeyBinding(category, categoryClass);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    // Finds the non-String category type used by the keybinding constructors, if any.
    private static Class<?> keyCategoryClass() {
        // Accepts the 3-parameter form (String, int, category) and the 4- or 5-parameter form
        // (String, a type that class_3675.class_307 fits, int, category). A String in the category
        // slot is skipped, so versions with only String categories yield null. The first match in
        // getConstructors() order, which Java leaves unspecified, wins.
        for (Constructor<?> constructor : class_304.class.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 3
                && parameters[0] == String.class
                && parameters[1] == int.class
                && parameters[2] != String.class) {
                return parameters[2];
            }
            if ((parameters.length == 4 || parameters.length == 5)
                && parameters[0] == String.class
                && parameters[1].isAssignableFrom(class_3675.class_307.class)
                && parameters[2] == int.class
                && parameters[3] != String.class) {
                return parameters[3];
            }
        }
        return null;
    }

    /**
     * Tries in order: a category already registered under the id built from MOD_ID and "main",
     * then a public static factory taking that id or a String, then a public constructor taking
     * the id, and last the public static MISC field. Returns null if none of these applies.
     */
    private static Object createKeyCategory(Class<?> categoryClass) throws ReflectiveOperationException {
        class_2960 id = class_2960.method_60655(MOD_ID, "main");
        // Checked first so an existing category with the same id is reused instead of a second one
        // being created.
        Object existing = registeredCategory(categoryClass, id);
        if (existing != null) {
            return existing;
        }

        for (Method method : categoryClass.getMethods()) {
            // Only static methods whose return type fits the category type count as factories.
            // getMethods() lists public methods only, and the first match in its unspecified order
            // is used.
            if (!Modifier.isStatic(method.getModifiers()) || !categoryClass.isAssignableFrom(method.getReturnType())) {
                continue;
            }

            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 1 && parameters[0].isInstance(id)) {
                return createOrFindCategory(categoryClass, id, method, id);
            }
            if (parameters.length == 1 && parameters[0] == String.class) {
                // String factories receive "invisibleglass.main" rather than the id object.
                return createOrFindCategory(categoryClass, id, method, "invisibleglass.main");
            }
        }
        for (Constructor<?> constructor : categoryClass.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 1 && parameters[0].isInstance(id)) {
                return constructor.newInstance(id);
            }
        }

        // Last resort shares the existing MISC category; a null result makes the modern path
        // return null.
        return staticCategory(categoryClass, "MISC");
    }

    // A failed factory call may mean the category is already registered; fall back to that one.
    private static Object createOrFindCategory(Class<?> categoryClass, class_2960 id, Method method, Object argument)
        throws ReflectiveOperationException {
        try {
            return method.invoke(null, argument);
        } catch (InvocationTargetException exception) {
            Object existing = registeredCategory(categoryClass, id);
            if (existing != null) {
                return existing;
            }
            // Rethrowing lets createModernOpenSettingsKey() catch it and fall back to the String
            // path.
            throw exception;
        }
    }

    // Searches the category class's static lists for a category with the given id.
    private static Object registeredCategory(Class<?> categoryClass, class_2960 id) throws ReflectiveOperationException {
        // getDeclaredFields() includes private fields, hence the setAccessible call. Only static
        // fields whose declared type is a List are read, and elements that are not instances of
        // categoryClass are ignored.
        for (Field field : categoryClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !List.class.isAssignableFrom(field.getType())) {
                continue;
            }

            // If access is refused, the resulting RuntimeException propagates to the catch in
            // createModernOpenSettingsKey().
            field.setAccessible(true);
            Object value = field.get(null);
            if (!(value instanceof List<?> categories)) {
                continue;
            }
            for (Object category : categories) {
                if (categoryClass.isInstance(category) && id.equals(categoryId(category))) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Reads the id from the first record component of a class_2960 type, or else from the first
     * public no-argument method returning one. A null result never equals the searched id, so
     * registeredCategory() treats that category as no match.
     */
    private static class_2960 categoryId(Object category) throws ReflectiveOperationException {
        Class<?> categoryClass = category.getClass();
        java.lang.reflect.RecordComponent[] components = categoryClass.isRecord()
            ? categoryClass.getRecordComponents() : new java.lang.reflect.RecordComponent[0];
        for (java.lang.reflect.RecordComponent component : components) {
            if (class_2960.class.isAssignableFrom(component.getType())) {
                Object value = component.getAccessor().invoke(category);
                if (value instanceof class_2960 id) {
                    return id;
                }
            }
        }

        for (Method method : categoryClass.getMethods()) {
            if (method.getParameterCount() == 0 && class_2960.class.isAssignableFrom(method.getReturnType())) {
                Object value = method.invoke(category);
                if (value instanceof class_2960 id) {
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at public fields named exactly name whose declared type fits categoryClass, and
     * reads the match statically with get(null).
     */
    private static Object staticCategory(Class<?> categoryClass, String name) throws IllegalAccessException {
        for (Field field : categoryClass.getFields()) {
            if (!field.getName().equals(name) || !categoryClass.isAssignableFrom(field.getType())) {
                continue;
            }
            return field.get(null);
        }
        return null;
    }

    /**
     * Tries each public constructor shape with the key "key.invisibleglass.open_settings" and
     * GLFW_KEY_U as the default key. A constructor that throws is skipped and the next one is
     * tried, and null means none matched. On the String path categoryClass is String.class, so
     * only constructors whose category slot accepts a String can match.
     */
    private static class_304 constructKeyBinding(Object category, Class<?> categoryClass) {
        for (Constructor<?> constructor : class_304.class.getConstructors()) {
            Class<?>[] parameters = constructor.getParameterTypes();
            try {
                if (parameters.length == 4
                    && parameters[0] == String.class
                    && parameters[1].isAssignableFrom(class_3675.class_307.class)
                    && parameters[2] == int.class
                    && parameters[3].isAssignableFrom(categoryClass)) {
                    return (class_304) constructor.newInstance(
                        "key.invisibleglass.open_settings",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_U,
                        category
                    );
                }
                if (parameters.length == 3
                    && parameters[0] == String.class
                    && parameters[1] == int.class
                    && parameters[2].isAssignableFrom(categoryClass)) {
                    return (class_304) constructor.newInstance("key.invisibleglass.open_settings", GLFW.GLFW_KEY_U, category);
                }
                if (parameters.length == 5
                    && parameters[0] == String.class
                    && parameters[1].isAssignableFrom(class_3675.class_307.class)
                    && parameters[2] == int.class
                    && parameters[3].isAssignableFrom(categoryClass)
                    && parameters[4] == int.class) {
                    return (class_304) constructor.newInstance(
                        "key.invisibleglass.open_settings",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_U,
                        category,
                        0
                    );
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }
}
