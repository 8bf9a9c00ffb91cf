/*
 * Wraps a vertex consumer so positions pass through unchanged, while colours from either colour
 * call go through RenderLayerCompat.withOpacity with the opacity and absoluteAlpha fixed at
 * construction; each method returns the wrapper, so a chained call is still scaled.
 */
package cytavia.mamtak.invisibleglass.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4588;

/**
 * Hands every call on to the wrapped consumer, with each vertex colour's alpha scaled by the
 * opacity.
 */
@Environment(EnvType.CLIENT)
public final class OpacityVertexConsumer implements class_4588 {
    private final class_4588 delegate;
    private final float opacity;
    private final boolean absoluteAlpha;

    public OpacityVertexConsumer(class_4588 delegate, float opacity, boolean absoluteAlpha) {
        this.delegate = delegate;
        this.opacity = opacity;
        this.absoluteAlpha = absoluteAlpha;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        delegate.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        int color = RenderLayerCompat.withOpacity(alpha << 24 | red << 16 | green << 8 | blue, opacity, absoluteAlpha);
        // Only the alpha byte of the scaled colour is kept; red, green and blue are forwarded as
        // given.
        delegate.method_1336(red, green, blue, color >>> 24);
        return this;
    }

    @Override
    public class_4588 method_39415(int color) {
        delegate.method_39415(RenderLayerCompat.withOpacity(color, opacity, absoluteAlpha));
        return this;
    }
}
