/*
 * Decides which block states count as targets under the config's include flags. matches compares
 * the state's block against fixed sets of blocks in a fixed order, and the first set that contains
 * the block returns the result at once. Any block outside those sets falls through to a check on
 * its id. usesTextureAlpha separately marks the two blocks in the clear sets, whose opacity is
 * scaled from full alpha instead of from the vertex alpha.
 */
package cytavia.mamtak.invisibleglass.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import cytavia.mamtak.invisibleglass.client.config.InvisibleGlassConfig;

@Environment(EnvType.CLIENT)
public final class GlassTargets {
    private GlassTargets() {}

    /**
     * Pane results need both their family flag and includeGlassPanes. For example, with
     * includeClearGlass true and includeGlassPanes false, the clear pane returns false immediately
     * and never reaches the id check.
     */
    public static boolean matches(class_2680 state, InvisibleGlassConfig config) {
        class_2248 block = state.method_26204();
        if (isClearGlassBlock(block)) return config.includeClearGlass;
        if (isStainedGlassBlock(block)) return config.includeStainedGlass;
        // A single block gated only by includeTintedGlass, with no pane counterpart.
        if (block == class_2246.field_27115) return config.includeTintedGlass;
        if (isClearGlassPane(block)) return config.includeClearGlass && config.includeGlassPanes;
        if (isStainedGlassPane(block)) return config.includeStainedGlass && config.includeGlassPanes;
        // Blocks not found in any set above reach here, and the id check then rejects anything in
        // the "minecraft" namespace, so unlisted blocks of that namespace never match.
        return config.includeModdedGlass && isModdedGlassLike(block, config.includeGlassPanes);
    }

    /**
     * Clear vanilla glass and glass panes scale opacity from full alpha rather than the vertex alpha.
     */
    public static boolean usesTextureAlpha(class_2680 state) {
        class_2248 block = state.method_26204();
        return isClearGlassBlock(block) || isClearGlassPane(block);
    }

    private static boolean isClearGlassBlock(class_2248 block) {
        return block == class_2246.field_10033;
    }

    private static boolean isClearGlassPane(class_2248 block) {
        return block == class_2246.field_10285;
    }

    /**
     * Identity comparison against sixteen fixed block constants, which are matched under
     * includeStainedGlass.
     */
    private static boolean isStainedGlassBlock(class_2248 block) {
        return block == class_2246.field_10087
                || block == class_2246.field_10227
                || block == class_2246.field_10574
                || block == class_2246.field_10271
                || block == class_2246.field_10049
                || block == class_2246.field_10157
                || block == class_2246.field_10317
                || block == class_2246.field_10555
                || block == class_2246.field_9996
                || block == class_2246.field_10248
                || block == class_2246.field_10399
                || block == class_2246.field_10060
                || block == class_2246.field_10073
                || block == class_2246.field_10357
                || block == class_2246.field_10272
                || block == class_2246.field_9997;
    }

    /**
     * The sixteen pane constants; they match only when includeGlassPanes is also set.
     */
    private static boolean isStainedGlassPane(class_2248 block) {
        return block == class_2246.field_9991
                || block == class_2246.field_10496
                || block == class_2246.field_10469
                || block == class_2246.field_10193
                || block == class_2246.field_10578
                || block == class_2246.field_10305
                || block == class_2246.field_10565
                || block == class_2246.field_10077
                || block == class_2246.field_10129
                || block == class_2246.field_10355
                || block == class_2246.field_10152
                || block == class_2246.field_9982
                || block == class_2246.field_10163
                || block == class_2246.field_10419
                || block == class_2246.field_10118
                || block == class_2246.field_10070;
    }

    /**
     * Matches by id text only. The id's namespace must not be "minecraft", its path must contain
     * "glass", and a path that also contains "pane" passes only when panes are included. For
     * example, "example:frosted_glass" matches, while "example:frosted_glass_pane" matches only
     * when includePanes is true.
     */
    private static boolean isModdedGlassLike(class_2248 block, boolean includePanes) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        if ("minecraft".equals(id.method_12836())) return false;
        String path = id.method_12832();
        if (!path.contains("glass")) return false;
        return includePanes || !path.contains("pane");
    }
}
