// Stand-in for Fabric Loader's game class loader: defines the game, the stand-ins and the mods itself,
// each class passed through the Mixin transformer; the JDK, Mixin, ASM, Gson, LWJGL and the loader
// come from the parent. The classes of an optional stand-in that is not installed are not there.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.", "com.google.", "org.lwjgl.",
        "net.fabricmc.loader.", "net.fabricmc.api."
    };

    IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    /** True for a class or resource (dotted or slashed) of an optional stand-in that is not installed. */
    static boolean hidden(String name) {
        String dotted = name.replace('/', '.');
        FabricLoader loader = FabricLoader.getInstance();
        return dotted.startsWith("net.fabricmc.fabric.impl.client.indigo.") && !loader.isModLoaded("fabric-renderer-indigo")
            || dotted.startsWith("net.caffeinemc.") && !loader.isModLoaded("sodium");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (hidden(name)) throw new ClassNotFoundException(name);
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                byte[] bytes;
                try (InputStream input = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (input == null) throw new ClassNotFoundException(name);
                    bytes = input.readAllBytes();
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }

    @Override
    public URL getResource(String name) {
        return hidden(name) ? null : super.getResource(name);
    }
}
