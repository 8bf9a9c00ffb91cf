/*
 * Answers, for a block state, whether it is customized, hidden, or given reduced opacity, and
 * applies that opacity to vertex consumers and packed colors. Each check reads
 * InvisibleGlassClient.config() again on every call and combines one mode flag with
 * GlassTargets.matches, so a config change applies from the next query on.
 */
package cytavia.mamtak.invisibleglass.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;
import net.minecraft.class_4588;

import cytavia.mamtak.invisibleglass.client.InvisibleGlassClient;
import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig;

@Environment(EnvType.CLIENT)
public final class GlassRenderController {
    private GlassRenderController() {}

    public static boolean affects(class_2680 state) {
        if (state == null) return false;
        InvisibleGlassConfig config = InvisibleGlassClient.config();
        return config.shouldCustomize() && GlassTargets.matches(state, config);
    }

    public static boolean shouldSkip(class_2680 state) {
        if (state == null) return false;
        InvisibleGlassConfig config = InvisibleGlassClient.config();
        return config.shouldHide() && GlassTargets.matches(state, config);
    }

    public static boolean shouldCustomizeOpacity(class_2680 state) {
        if (state == null) return false;
        InvisibleGlassConfig config = InvisibleGlassClient.config();
        return config.shouldApplyOpacity() && GlassTargets.matches(state, config);
    }

    /**
     * Returns original unchanged when either argument is null or when opacity does not apply.
     * Otherwise it wraps original with the clamped opacity and with whether alpha is scaled from
     * full.
     */
    public static class_4588 wrap(class_2680 state, class_4588 original) {
        if (state == null || original == null) return original;
        InvisibleGlassConfig config = InvisibleGlassClient.config();
        if (!config.shouldApplyOpacity() || !GlassTargets.matches(state, config)) return original;
        return new OpacityVertexConsumer(original, config.clampedOpacity(), GlassTargets.usesTextureAlpha(state));
    }

    /**
     * Unlike the checks above, this method does no null or match test, so callers gate it with
     * shouldCustomizeOpacity first. A null state would fail inside usesTextureAlpha.
     */
    public static int applyOpacity(class_2680 state, int color) {
        return RenderLayerCompat.withOpacity(color, InvisibleGlassClient.config().clampedOpacity(),
                GlassTargets.usesTextureAlpha(state));
    }
}
