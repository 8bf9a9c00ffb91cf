// Stand-in for Minecraft 1.21.11's Text (class_2561): literal or translatable text, translated through
// every loaded mod's assets/<mod id>/lang/en_us.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class class_2561 {
    private static Map<String, String> language;
    private final String text;
    private final boolean translatable;

    private class_2561(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, false);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true);
    }

    /** The text as shown; a key with no translation shows as itself. */
    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    /**
     * Loads only the en_us files of loaded mods, once, and never reloads; Minecraft's language
     * follows the selected language and reloads with resources.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (String modId : FabricLoader.getInstance().modIds()) {
                try {
                    Enumeration<URL> files = loader.getResources("assets/" + modId + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            language.putAll(new Gson().<Map<String, String>>fromJson(reader,
                                new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                } catch (IOException exception) {
                    throw new IllegalStateException("Unable to read the language of " + modId, exception);
                }
            }
        }
        return language;
    }
}
