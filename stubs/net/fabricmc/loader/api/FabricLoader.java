// Stand-in for Fabric Loader's FabricLoader: the built-in mods (Minecraft at -Dstandin.minecraft, the
// loader, Fabric API, Mod Menu, MamtakLib and the stand-ins installed by -Dstandin.mods) and every mod
// whose fabric.mod.json is on the class path, with their entrypoints, mixin configs and dependencies.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Fabric Loader's FabricLoader is an interface, but this stub is a final class whose one instance
 * reads every mod on the first getInstance call.
 */
public final class FabricLoader {
    /** The stand-ins that -Dstandin.mods can install, by the mod id each is loaded as. */
    private static final Map<String, String> OPTIONAL_MODS = Map.of("indigo", "fabric-renderer-indigo", "sodium", "sodium");
    private static FabricLoader instance;

    private final Map<String, Mod> mods = new LinkedHashMap<>();

    private record Mod(String id, String version, JsonObject json) implements ModContainer, ModMetadata, Version {
        @Override
        public ModMetadata getMetadata() {
            return this;
        }

        @Override
        public Version getVersion() {
            return this;
        }

        @Override
        public String getFriendlyString() {
            return version;
        }
    }

    private FabricLoader() {
        add(new Mod("minecraft", System.getProperty("standin.minecraft", "1.21.11"), new JsonObject()));
        for (String id : List.of("java", "fabricloader", "fabric-api", "modmenu", "mamtaklib")) {
            add(new Mod(id, "stand-in", new JsonObject()));
        }
        for (String name : System.getProperty("standin.mods", "").split(",")) {
            if (name.isBlank()) continue;
            String id = OPTIONAL_MODS.get(name.strip());
            if (id == null) throw new IllegalArgumentException("No stand-in mod " + name);
            add(new Mod(id, "stand-in", new JsonObject()));
        }
        try {
            Enumeration<URL> files = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    add(new Mod(json.get("id").getAsString(), json.get("version").getAsString(), json));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Unable to read the mods", exception);
        }
        for (Mod mod : mods.values()) {
            // Only the presence of each dependency id is checked and its version range is ignored,
            // whereas Fabric Loader rejects a dependency whose version does not match.
            for (String dependency : object(mod.json, "depends").keySet()) {
                if (!mods.containsKey(dependency)) {
                    throw new IllegalStateException("Mod " + mod.id + " requires " + dependency + ", which is missing");
                }
            }
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("standin.gameDir", "run")).resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    /** As in an installed game: the runtime namespace is intermediary and no named mappings are loaded. */
    public MappingResolver getMappingResolver() {
        return (namespace, className) -> {
            if (!namespace.equals("intermediary")) throw new IllegalArgumentException("Unknown namespace " + namespace);
            return className;
        };
    }

    public Set<String> modIds() {
        return Collections.unmodifiableSet(mods.keySet());
    }

    /** A new instance of every class that a mod names under the entrypoint key, by mod id. */
    public <T> Map<String, T> entrypoints(String key, Class<T> type) {
        Map<String, T> entrypoints = new LinkedHashMap<>();
        for (Mod mod : mods.values()) {
            JsonElement classes = object(mod.json, "entrypoints").get(key);
            if (classes == null) continue;
            for (JsonElement name : classes.getAsJsonArray()) {
                try {
                    // Each entry must be a plain class name with a public no-argument constructor,
                    // whereas Fabric Loader also accepts object entries and Class::member
                    // references.
                    Class<?> entrypoint = Class.forName(name.getAsString(), true, Thread.currentThread().getContextClassLoader());
                    entrypoints.put(mod.id, type.cast(entrypoint.getConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Unable to create entrypoint " + name + " of " + mod.id, exception);
                }
            }
        }
        return entrypoints;
    }

    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonElement mixins = mod.json.get("mixins");
            // Each mixin entry must be a string here, whereas Fabric Loader also accepts objects
            // that name a config and its environment.
            if (mixins != null) mixins.getAsJsonArray().forEach(config -> configs.add(config.getAsString()));
        }
        return configs;
    }

    private static JsonObject object(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonObject(key) : new JsonObject();
    }

    private void add(Mod mod) {
        if (mods.putIfAbsent(mod.id, mod) != null) throw new IllegalStateException("Duplicate mod " + mod.id);
    }
}
