/*
 * Reaches game and Sodium rendering members by reflection, trying alternative class and member
 * names so the same calls work across differing names. Each accessor resolves its Method or Field
 * on first use, caches it in a static field, and looks it up again whenever the cached member no
 * longer fits the argument's class. Lookup and invocation failures surface as
 * IllegalStateException, with the invoked method's own exception unwrapped; the one exception is
 * indigoBlockState, which returns null. withOpacity is plain arithmetic on the alpha byte of a
 * packed color.
 */
package cytavia.mamtak.invisibleglass.client.render;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_776;

@Environment(EnvType.CLIENT)
public final class RenderLayerCompat {
    /**
     * Resolved once by translucentBlockLayer and never reset afterwards.
     */
    private static Object translucentBlockLayer;
    /**
     * Reflective caches, each owned by a single accessor below and replaced whenever that
     * accessor's validity check fails.
     */
    private static Method sodiumRenderLayerMethod;
    private static Method sodiumQuadRenderLayerSetter;
    private static Method sodiumQuadColorGetter;
    private static Method sodiumQuadColorSetter;
    private static Method renderBlockMethod;
    private static Method quadColorGetter;
    private static Method quadColorSetter;
    private static Field blockInfoStateField;
    private static Field indigoContextBlockInfoField;

    private RenderLayerCompat() {}

    /**
     * Tries the enum class first and, only when neither enum name loads, tries the static getter
     * on the other class. The result is cached either way.
     */
    public static Object translucentBlockLayer() {
        if (translucentBlockLayer != null) return translucentBlockLayer;

        // Prefer the BlockRenderLayer enum, looked up by named or intermediary class name.
        try {
            Class<?> blockLayer = firstClass(
                    "net.minecraft.client.render.BlockRenderLayer",
                    "net.minecraft.class_11515"
            );
            if (blockLayer != null) {
                // If the enum class loads but has no TRANSLUCENT constant, the
                // IllegalArgumentException is rethrown below without trying the fallback class.
                translucentBlockLayer = Enum.valueOf(blockLayer.asSubclass(Enum.class), "TRANSLUCENT");
                return translucentBlockLayer;
            }
        } catch (IllegalArgumentException exception) {
            throw new IllegalStateException("Unable to resolve translucent block render layer", exception);
        }

        try {
            // Fall back to RenderLayer's translucent layer when BlockRenderLayer is absent.
            Class<?> renderLayer = firstClass(
                    "net.minecraft.client.render.RenderLayer",
                    "net.minecraft.class_1921"
            );
            // Turning a missing class into ClassNotFoundException routes it through the same catch
            // and wrapping as the other lookup failures.
            if (renderLayer == null) {
                throw new ClassNotFoundException(
                        "net.minecraft.client.render.RenderLayer/net.minecraft.class_1921"
                );
            }
            Method method = firstNoArgMethod(renderLayer, "getTranslucent", "method_23583");
            // The getter is static, so it is invoked with a null receiver.
            translucentBlockLayer = method.invoke(null);
            return translucentBlockLayer;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to resolve translucent render layer", exception);
        }
    }

    public static int encodeSodiumRenderLayer(int bits, Object layer) {
        try {
            Method method = sodiumRenderLayerMethod;
            // The cache is keyed on the layer's exact runtime class, because getDeclaredMethod
            // matches parameter types exactly.
            if (method == null || method.getParameterTypes()[1] != layer.getClass()) {
                Class<?> encodingFormat = Class.forName(
                        "net.caffeinemc.mods.sodium.client.render.model.EncodingFormat");
                method = encodingFormat.getDeclaredMethod("renderLayer", int.class, layer.getClass());
                method.setAccessible(true);
                sodiumRenderLayerMethod = method;
            }
            // An exception thrown inside renderLayer reaches the caller as the cause, not as the
            // InvocationTargetException wrapper.
            return (int) method.invoke(null, bits, layer);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to encode Sodium render layer", unwrap(exception));
        }
    }

    public static void setSodiumQuadRenderLayer(Object quad, Object layer) {
        try {
            Method method = sodiumQuadRenderLayerSetter;
            // Looks the method up again when a different quad class or layer class arrives, so
            // switching between quad implementations causes a new lookup at each switch.
            if (method == null
                    || !method.getDeclaringClass().isInstance(quad)
                    || method.getParameterTypes()[0] != layer.getClass()) {
                // Searches the quad's class and its superclasses for setRenderType first, then
                // renderLayer, each with a single parameter of the layer's class.
                method = findFirstMethod(quad.getClass(), layer.getClass(), "setRenderType", "renderLayer");
                method.setAccessible(true);
                sodiumQuadRenderLayerSetter = method;
            }
            method.invoke(quad, layer);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to set Sodium render layer", unwrap(exception));
        }
    }

    public static int sodiumQuadColor(Object quad, int vertexIndex) {
        try {
            Method method = sodiumQuadColorGetter;
            if (method == null || !method.getDeclaringClass().isInstance(quad)) {
                // The lookup matches on the single int parameter only, not on the return type; the
                // cast below then expects an int result.
                method = findFirstMethod(quad.getClass(), int.class, "baseColor", "color");
                method.setAccessible(true);
                sodiumQuadColorGetter = method;
            }
            return (int) method.invoke(quad, vertexIndex);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to read Sodium quad color", unwrap(exception));
        }
    }

    public static void setSodiumQuadColor(Object quad, int vertexIndex, int color) {
        try {
            Method method = sodiumQuadColorSetter;
            if (method == null || !method.getDeclaringClass().isInstance(quad)) {
                // The same name "color" is used as the getter with one int and as the setter with
                // two ints; the parameter count tells them apart.
                method = findFirstMethod(quad.getClass(), int.class, int.class, "setColor", "color");
                method.setAccessible(true);
                sodiumQuadColorSetter = method;
            }
            method.invoke(quad, vertexIndex, color);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to write Sodium quad color", unwrap(exception));
        }
    }

    public static class_2680 blockState(Object blockInfo) {
        try {
            Field field = blockInfoStateField;
            if (field == null || field.getDeclaringClass() != blockInfo.getClass()) {
                // Only fields declared directly on blockInfo's own class are found here, unlike
                // findField, which also searches superclasses.
                field = blockInfo.getClass().getDeclaredField("blockState");
                field.setAccessible(true);
                blockInfoStateField = field;
            }
            return (class_2680) field.get(blockInfo);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to read Indigo block state", unwrap(exception));
        }
    }

    public static class_2680 indigoBlockState(Object context) {
        try {
            Field field = indigoContextBlockInfoField;
            if (field == null || !field.getDeclaringClass().isInstance(context)) {
                field = findField(context.getClass(), "blockInfo");
                field.setAccessible(true);
                indigoContextBlockInfoField = field;
            }
            // Only lookup failures in this method yield null. A failure while reading blockState
            // still throws IllegalStateException, because that is not a
            // ReflectiveOperationException.
            return blockState(field.get(context));
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    public static void renderBlock(class_776 manager, class_2680 state, class_2338 pos, class_1920 world,
            class_4587 matrices, class_4588 vertexConsumer, boolean cull, Object extra) {
        try {
            // Pick the seven-parameter renderBlock overload, by its named or intermediary name, whose
            // last parameter accepts the given extra.
            Method method = renderBlockMethod;
            // A null extra never passes isInstance, so it forces a new search that then finds no
            // overload and fails.
            if (method == null || !method.getParameterTypes()[6].isInstance(extra)) {
                method = null;
                // getMethods lists public methods, including inherited ones, in no particular
                // order, so the first overload that fits is used.
                for (Method candidate : manager.getClass().getMethods()) {
                    Class<?>[] parameters = candidate.getParameterTypes();
                    if ((candidate.getName().equals("renderBlock") || candidate.getName().equals("method_3355"))
                            && parameters.length == 7
                            && parameters[6].isInstance(extra)) {
                        method = candidate;
                        break;
                    }
                }
                if (method == null) throw new NoSuchMethodException("renderBlock");
                renderBlockMethod = method;
            }
            // The search checks only the seventh parameter. Other argument types that do not fit
            // raise IllegalArgumentException, which passes through without being wrapped.
            method.invoke(manager, state, pos, world, matrices, vertexConsumer, cull, extra);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to render wrapped block", unwrap(exception));
        }
    }

    public static int quadColor(Object quad, int vertexIndex) {
        try {
            Method method = quadColorGetter;
            // The cache is kept only while the method's declaring class is exactly the quad's
            // class. getMethod also finds public inherited methods.
            if (method == null || method.getDeclaringClass() != quad.getClass()) {
                method = quad.getClass().getMethod("color", int.class);
                quadColorGetter = method;
            }
            return (int) method.invoke(quad, vertexIndex);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to read Indigo quad color", unwrap(exception));
        }
    }

    public static void setQuadColor(Object quad, int vertexIndex, int color) {
        try {
            Method method = quadColorSetter;
            if (method == null || method.getDeclaringClass() != quad.getClass()) {
                method = quad.getClass().getMethod("color", int.class, int.class);
                quadColorSetter = method;
            }
            method.invoke(quad, vertexIndex, color);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to write Indigo quad color", unwrap(exception));
        }
    }

    public static int withOpacity(int color, float opacity) {
        return withOpacity(color, opacity, false);
    }

    public static int withOpacity(int color, float opacity, boolean absoluteAlpha) {
        // The unsigned shift keeps alpha in the range 0 to 255 even when the top bit is set.
        int alpha = color >>> 24;
        // A zero alpha is left untouched unless opacity is applied from full alpha.
        if (alpha == 0 && !absoluteAlpha) return color;
        float source = absoluteAlpha ? 255.0F : alpha;
        // For example, alpha 128 at opacity 0.5 gives 64, so 0x80FFFFFF becomes 0x40FFFFFF. The
        // clamp caps out-of-range results, so alpha 200 at opacity 2 gives 255, and a negative
        // product gives 0.
        int transformedAlpha = Math.max(0, Math.min(255, Math.round(source * opacity)));
        // The low 24 color bits are kept; only the top byte is replaced.
        return (transformedAlpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Reports the exception thrown inside the invoked method instead of its reflective wrapper.
     * The wrapper itself is returned only when it has no cause.
     */
    private static Throwable unwrap(ReflectiveOperationException exception) {
        if (exception instanceof InvocationTargetException invocationTargetException
                && invocationTargetException.getCause() != null) {
            return invocationTargetException.getCause();
        }
        return exception;
    }

    /**
     * Walks up the superclasses to the top of the hierarchy, so private fields declared on a
     * parent are found, which getField would miss.
     */
    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        Class<?> current = type;
        while (current != null) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Parameter types must match exactly at each level. The thrown message names only the method,
     * not its parameters.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            try {
                return current.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Tries the names in order and returns the first one found. If none is found, the message
     * joins all names, for example "baseColor/color".
     */
    private static Method findFirstMethod(Class<?> type, Class<?> parameterType, String... names)
            throws NoSuchMethodException {
        for (String name : names) {
            try {
                return findMethod(type, name, parameterType);
            } catch (NoSuchMethodException ignored) {
                // Try the next name.
            }
        }
        throw new NoSuchMethodException(String.join("/", names));
    }

    private static Method findFirstMethod(Class<?> type, Class<?> firstParameterType,
            Class<?> secondParameterType, String... names) throws NoSuchMethodException {
        for (String name : names) {
            try {
                return findMethod(type, name, firstParameterType, secondParameterType);
            } catch (NoSuchMethodException ignored) {
                // Try the next name.
            }
        }
        throw new NoSuchMethodException(String.join("/", names));
    }

    /**
     * Returns null instead of throwing when no name loads, which leaves the choice of fallback to
     * the caller.
     */
    private static Class<?> firstClass(String... names) {
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ignored) {
                // Try the next class name.
            }
        }
        return null;
    }

    /**
     * Uses getMethod, so only public methods are found, including inherited ones.
     */
    private static Method firstNoArgMethod(Class<?> type, String... names) throws NoSuchMethodException {
        for (String name : names) {
            try {
                return type.getMethod(name);
            } catch (NoSuchMethodException ignored) {
                // Try the next name.
            }
        }
        throw new NoSuchMethodException(String.join("/", names));
    }
}
