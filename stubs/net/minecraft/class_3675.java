// Stand-in for Minecraft 1.21.11's InputUtil (class_3675): the input type of a key binding, and the
// GLFW key names that typed input uses, read from GLFW's constants without loading its natives.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

public final class class_3675 {
    private static final String KEY_PREFIX = "GLFW_KEY_";
    private static Map<String, Integer> keyCodes;

    private class_3675() {}

    public enum class_307 {
        field_1668
    }

    /** The GLFW key code of a name such as U or ESCAPE. */
    public static int keyCode(String name) {
        Integer code = keyCodes().get(name.toUpperCase());
        if (code == null) throw new IllegalArgumentException("Unknown key " + name);
        return code;
    }

    public static String keyName(int code) {
        for (Map.Entry<String, Integer> entry : keyCodes().entrySet()) {
            if (entry.getValue() == code) return entry.getKey();
        }
        return String.valueOf(code);
    }

    private static synchronized Map<String, Integer> keyCodes() {
        if (keyCodes == null) {
            Map<String, Integer> codes = new HashMap<>();
            try (InputStream input = ClassLoader.getSystemResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
                new ClassReader(input).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                        if (name.startsWith(KEY_PREFIX) && value instanceof Integer code && !name.equals("GLFW_KEY_LAST")) {
                            codes.put(name.substring(KEY_PREFIX.length()), code);
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            } catch (IOException exception) {
                throw new IllegalStateException("Unable to read GLFW's key codes", exception);
            }
            keyCodes = codes;
        }
        return keyCodes;
    }
}
