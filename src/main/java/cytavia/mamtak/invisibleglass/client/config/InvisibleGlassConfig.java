/*
 * Holds the mod's settings as public fields that Gson reads from and writes to invisibleglass.json
 * in the Fabric config directory, and answers which rendering to apply. load() returns defaults,
 * and rewrites the file, when it is missing or unreadable; otherwise it normalizes what was read
 * through sanitized(), which save() also applies before writing. The query methods combine enabled
 * and the render mode with VersionFeatures.supportsOpacity(), so CUSTOM behaves like VANILLA where
 * opacity is unsupported.
 */
package cytavia.mamtak.invisibleglass.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import cytavia.mamtak.invisibleglass.client.VersionFeatures;

@Environment(EnvType.CLIENT)
public final class InvisibleGlassConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "invisibleglass.json";

    @Environment(EnvType.CLIENT)
    public enum RenderMode {
        /**
         * Each mode carries a display label separate from the constant name that Gson stores.
         */
        VANILLA("Vanilla"),
        CUSTOM("Custom"),
        INVISIBLE("Invisible");

        private final String label;

        RenderMode(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /**
     * Field initializers are the defaults. Gson builds instances through the no-argument
     * constructor, so keys absent from the file keep these values, and reset() copies them back.
     */
    public boolean enabled = true;
    public RenderMode renderMode = RenderMode.INVISIBLE;
    /**
     * Only freely set in CUSTOM mode; sanitized() forces 1.0 for VANILLA and 0.01 for INVISIBLE.
     */
    public float opacity = 0.01F;
    public boolean includeClearGlass = true;
    public boolean includeStainedGlass = true;
    public boolean includeTintedGlass = true;
    public boolean includeGlassPanes = true;
    public boolean includeModdedGlass = true;

    public static InvisibleGlassConfig load() {
        Path path = path();
        if (!Files.exists(path)) {
            InvisibleGlassConfig config = new InvisibleGlassConfig();
            config.save();
            return config;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            InvisibleGlassConfig config = GSON.fromJson(reader, InvisibleGlassConfig.class);
            // An empty file parses to null and yields defaults without rewriting the file. An
            // unrecognised mode name comes back from Gson as null and is replaced by sanitized().
            return config == null ? new InvisibleGlassConfig() : config.sanitized();
        } catch (IOException | RuntimeException exception) {
            InvisibleGlassConfig config = new InvisibleGlassConfig();
            config.save();
            return config;
        }
    }

    /**
     * Write failures are swallowed, so a save can fail silently. sanitized() runs on this
     * instance, so saving also changes its in-memory values; for example, a CUSTOM opacity of 1.5
     * becomes 1.0.
     */
    public void save() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(sanitized(), writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Restores defaults in memory only; save() must be called for them to persist.
     */
    public void reset() {
        InvisibleGlassConfig defaults = new InvisibleGlassConfig();
        this.enabled = defaults.enabled;
        this.renderMode = defaults.renderMode;
        this.opacity = defaults.opacity;
        this.includeClearGlass = defaults.includeClearGlass;
        this.includeStainedGlass = defaults.includeStainedGlass;
        this.includeTintedGlass = defaults.includeTintedGlass;
        this.includeGlassPanes = defaults.includeGlassPanes;
        this.includeModdedGlass = defaults.includeModdedGlass;
    }

    public boolean shouldCustomize() {
        return enabled && effectiveRenderMode() != RenderMode.VANILLA;
    }

    public boolean shouldHide() {
        return enabled && effectiveRenderMode() == RenderMode.INVISIBLE;
    }

    /**
     * Reads renderMode directly, but the supportsOpacity() check gives the same outcome as
     * effectiveRenderMode(): true only for enabled CUSTOM with opacity support.
     */
    public boolean shouldApplyOpacity() {
        return enabled && VersionFeatures.supportsOpacity() && renderMode == RenderMode.CUSTOM;
    }

    /**
     * Clamps to 0..1, a wider range than the 0.01 lower bound that sanitized() enforces, so an
     * unsaved opacity of 0 stays 0 here.
     */
    public float clampedOpacity() {
        return clamp(opacity, 0.0F, 1.0F);
    }

    /**
     * A null mode counts as INVISIBLE, matching sanitized(); CUSTOM falls back to VANILLA when the
     * running version lacks opacity support.
     */
    public RenderMode effectiveRenderMode() {
        RenderMode mode = renderMode == null ? RenderMode.INVISIBLE : renderMode;
        if (mode == RenderMode.CUSTOM && !VersionFeatures.supportsOpacity()) {
            return RenderMode.VANILLA;
        }
        return mode;
    }

    private InvisibleGlassConfig sanitized() {
        if (renderMode == null) {
            renderMode = RenderMode.INVISIBLE;
        }
        if (renderMode == RenderMode.VANILLA) {
            opacity = 1.0F;
        } else if (renderMode == RenderMode.INVISIBLE) {
            opacity = 0.01F;
        } else {
            // Example: CUSTOM with 0 becomes 0.01, 1.5 becomes 1.0, and 0.4 stays 0.4.
            opacity = clamp(opacity, 0.01F, 1.0F);
        }
        return this;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
