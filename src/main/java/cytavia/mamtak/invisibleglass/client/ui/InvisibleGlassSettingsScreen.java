/*
 * Builds a two-category settings screen for glass rendering by wrapping live config fields in
 * switch, segment, slider and button controls, which are handed to the MamtakSettingsScreen
 * superclass. Each control edits the InvisibleGlassClient.config() object in place and then calls
 * saveAndRefresh, so changes persist as soon as they are made. Mode changes and resets rebuild a
 * fresh screen through reload, because the selected segment, slider value and slider enabled state
 * are computed only once, when the screen is constructed. VersionFeatures.supportsOpacity decides
 * whether the Custom mode and the opacity slider exist; the mode list, the labels and the index
 * all come from availableRenderModes, so they stay aligned.
 */
package cytavia.mamtak.invisibleglass.client.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import mamtaklib.api.MamtakSettingsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import cytavia.mamtak.invisibleglass.client.InvisibleGlassClient;
import cytavia.mamtak.invisibleglass.client.VersionFeatures;
import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig;
import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig.RenderMode;

@Environment(EnvType.CLIENT)
public final class InvisibleGlassSettingsScreen extends MamtakSettingsScreen {
    private static final int ACCENT = 0xFF33D6B8;
    private static final int ACCENT_SOFT = 0xFF8CBDB5;
    private static final int WARNING = 0xFFE4C86B;

    /**
     * Kept so that closing this screen, and every reloaded copy of it, goes back to the screen
     * that opened it.
     */
    private final class_437 parent;

    public InvisibleGlassSettingsScreen(class_437 parent) {
        // createCategories runs before this.parent is assigned, so parent is passed to it directly
        // and captured by the reload lambdas.
        super(class_2561.method_43471("screen.invisibleglass.settings"), "InvisibleGlass", createCategories(parent));
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        // When field_22787 is null, closing does nothing and the parent is not restored.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static List<Category> createCategories(class_437 parent) {
        // Every lambda below captures this one config instance and mutates its fields directly.
        InvisibleGlassConfig config = InvisibleGlassClient.config();
        List<Control> renderControls = new ArrayList<>();
        renderControls.add(new SectionControl("Core"));
        renderControls.add(new SwitchControl(
                "Enabled",
                "Turns all glass rendering changes on or off.",
                config.enabled,
                ACCENT,
                change(value -> config.enabled = value)));
        renderControls.add(new SegmentControl(
                "Render Mode",
                renderModeDescription(),
                renderModeLabels(),
                renderModeIndex(config),
                ACCENT,
                index -> {
                    // setRenderMode also rewrites opacity, so the screen is rebuilt to show the
                    // new slider value and enabled state.
                    setRenderMode(config, index);
                    InvisibleGlassClient.saveAndRefresh();
                    reload(parent);
                }));
        // Without opacity support, the Render category holds only the section, the Enabled switch
        // and the mode segment.
        if (VersionFeatures.supportsOpacity()) {
            // The slider works in percent but the config stores a fraction: 45 becomes 0.45, and
            // the value is clamped to the range 0.01 to 1.0. The slider can be used only while the
            // stored mode is CUSTOM.
            renderControls.add(new SliderControl(
                    "Opacity",
                    "Only active in Custom mode.",
                    displayOpacityPercent(config),
                    1.0F,
                    100.0F,
                    ACCENT,
                    "%",
                    change(value -> config.opacity = clamp(value / 100.0F, 0.01F, 1.0F))
            ).enabled(config.renderMode == InvisibleGlassConfig.RenderMode.CUSTOM));
        }

        return List.of(
                new Category(
                        "Render",
                        "World glass visibility and color.",
                        ACCENT,
                        renderControls),
                new Category(
                        "Targets",
                        "Which glass-like blocks are affected.",
                        ACCENT,
                        List.of(
                        new SectionControl("Vanilla"),
                        new SwitchControl(
                                "Clear Glass",
                                "Affects vanilla glass blocks.",
                                config.includeClearGlass,
                                ACCENT,
                                change(value -> config.includeClearGlass = value)),
                        new SwitchControl(
                                "Stained Glass",
                                "Affects vanilla stained glass.",
                                config.includeStainedGlass,
                                ACCENT,
                                change(value -> config.includeStainedGlass = value)),
                        new SwitchControl(
                                "Tinted Glass",
                                "Affects vanilla tinted glass.",
                                config.includeTintedGlass,
                                ACCENT_SOFT,
                                change(value -> config.includeTintedGlass = value)),
                        new SwitchControl(
                                "Glass Panes",
                                "Affects clear and stained panes.",
                                config.includeGlassPanes,
                                ACCENT,
                                change(value -> config.includeGlassPanes = value)),
                        new SectionControl("Modded"),
                        new SwitchControl(
                                "Modded Glass IDs",
                                "Affects modded blocks with glass in their ID.",
                                config.includeModdedGlass,
                                ACCENT_SOFT,
                                change(value -> config.includeModdedGlass = value)),
                        new SectionControl("Actions"),
                        new ButtonControl(
                                "Refresh Chunks",
                                "Rebuild terrain chunks now.",
                                "Run",
                                ACCENT,
                                InvisibleGlassClient::refreshWorldRenderer),
                        new ButtonControl(
                                "Reset Defaults",
                                "Restore default settings.",
                                "Reset",
                                WARNING,
                                () -> {
                                    // The config is reset, then saved, then the screen is reloaded
                                    // so every control shows the default values.
                                    config.reset();
                                    InvisibleGlassClient.saveAndRefresh();
                                    reload(parent);
                                })))
        );
    }

    /**
     * Runs the updater before saveAndRefresh, so the saved state already contains the new value.
     */
    private static <T> Consumer<T> change(Consumer<T> updater) {
        return value -> {
            updater.accept(value);
            InvisibleGlassClient.saveAndRefresh();
        };
    }

    /**
     * Out-of-range indexes are clamped to the mode list; with two modes, index 5 selects index 1.
     * Vanilla forces opacity 1.0 and Invisible forces 0.01. Any other mode keeps the previous
     * opacity, clamped to the valid range.
     */
    private static void setRenderMode(InvisibleGlassConfig config, int index) {
        RenderMode[] values = availableRenderModes();
        config.renderMode = values[Math.max(0, Math.min(values.length - 1, index))];

        if (config.renderMode == RenderMode.VANILLA) {
            config.opacity = 1.0F;
        } else if (config.renderMode == RenderMode.INVISIBLE) {
            config.opacity = 0.01F;
        } else {
            config.opacity = clamp(config.opacity, 0.01F, 1.0F);
        }
    }

    /**
     * Looks up effectiveRenderMode rather than the raw renderMode field. If that mode is not in
     * the available list, it falls back to index 0, the first mode offered.
     */
    private static int renderModeIndex(InvisibleGlassConfig config) {
        RenderMode mode = config.effectiveRenderMode();
        RenderMode[] values = availableRenderModes();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == mode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Mirrors setRenderMode so the slider shows 100 for Vanilla and 1 for Invisible; otherwise
     * 0.37 is shown as 37.
     */
    private static float displayOpacityPercent(InvisibleGlassConfig config) {
        if (config.renderMode == RenderMode.VANILLA) {
            return 100.0F;
        }
        if (config.renderMode == RenderMode.INVISIBLE) {
            return 1.0F;
        }
        return clamp(config.opacity * 100.0F, 1.0F, 100.0F);
    }

    /**
     * Labels come in the same order as availableRenderModes, so the segment index chosen by the
     * user maps back to the same mode in setRenderMode.
     */
    private static String[] renderModeLabels() {
        RenderMode[] values = availableRenderModes();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = values[i].label();
        }
        return labels;
    }

    private static String renderModeDescription() {
        return VersionFeatures.supportsOpacity()
                ? "Vanilla, custom opacity, or fully invisible."
                : "Vanilla or fully invisible.";
    }

    /**
     * With opacity support, the order follows the enum's declaration order. Without it, index 1
     * means INVISIBLE.
     */
    private static RenderMode[] availableRenderModes() {
        if (VersionFeatures.supportsOpacity()) {
            return RenderMode.values();
        }
        return new RenderMode[]{RenderMode.VANILLA, RenderMode.INVISIBLE};
    }

    /**
     * Replaces the current screen with a new instance built from the current config, keeping the
     * same parent. Nothing happens when method_1551 returns null.
     */
    private static void reload(class_437 parent) {
        class_310 client = class_310.method_1551();
        if (client != null) {
            client.method_1507(new InvisibleGlassSettingsScreen(parent));
        }
    }

    /**
     * min is applied last, so it wins if min exceeds max; clamp(150, 1, 100) returns 100.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

}
