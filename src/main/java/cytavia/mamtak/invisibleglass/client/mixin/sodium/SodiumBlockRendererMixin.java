/*
 * Injects into Sodium's chunk BlockRenderer so that quads of matched block states are either
 * dropped or drawn with reduced opacity. The hook on renderModel stores the block state, and the
 * later processQuad and bufferQuad hooks read that stored state to decide, quad by quad, whether
 * to cancel the quad, move it to the translucent layer, or rewrite its vertex alphas. Every hook
 * uses require = 0, so a target method that the running Sodium lacks leaves that hook inactive
 * instead of failing the mixin.
 */
package cytavia.mamtak.invisibleglass.client.mixin.sodium;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cytavia.mamtak.invisibleglass.client.render.GlassRenderController;
import cytavia.mamtak.invisibleglass.client.render.RenderLayerCompat;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/caffeinemc/mods/sodium/client/render/chunk/compile/pipeline/BlockRenderer", remap = false)
public abstract class SodiumBlockRendererMixin {
    /**
     * Holds the state from the latest renderModel call on this renderer instance. Nothing here
     * resets it, so each later quad is judged by that state until the next renderModel call
     * replaces it.
     */
    @Unique
    private class_2680 invisibleglass$currentState;

    @Inject(method = "renderModel", at = @At("HEAD"), require = 0)
    private void invisibleglass$captureState(@Coerce Object model, class_2680 state, class_2338 pos,
            class_2338 origin, CallbackInfo ci) {
        invisibleglass$currentState = state;
    }

    @Inject(method = "processQuad", at = @At("HEAD"), cancellable = true, require = 0)
    private void invisibleglass$forceTranslucentLayer(@Coerce Object quad, CallbackInfo ci) {
        // Quads processed before any renderModel call have no state to judge and pass through
        // untouched.
        if (invisibleglass$currentState == null) return;
        // Hiding takes precedence over opacity: cancelling at the head skips the quad's processing
        // entirely, so no layer or color change is made for it.
        if (GlassRenderController.shouldSkip(invisibleglass$currentState)) {
            ci.cancel();
            return;
        }
        // Only quads that get reduced opacity are moved to the translucent layer, which is the
        // layer that blends partial alpha.
        if (!GlassRenderController.shouldCustomizeOpacity(invisibleglass$currentState)) return;
        try {
            RenderLayerCompat.setSodiumQuadRenderLayer(quad, RenderLayerCompat.translucentBlockLayer());
        } catch (RuntimeException ignored) {
            // Keep the quad's original layer if Sodium's internals cannot be reached.
        }
    }

    /**
     * The two bufferQuad hooks differ only in the package of the quad type in the descriptor, so
     * whichever overload exists in the running Sodium is matched, and both delegate to the same
     * helper.
     */
    @Inject(method = "bufferQuad(Lnet/caffeinemc/mods/sodium/client/render/model/MutableQuadViewImpl;[FLnet/caffeinemc/mods/sodium/client/render/chunk/terrain/material/Material;)V",
            at = @At("HEAD"), require = 0)
    private void invisibleglass$applyOpacityCurrent(@Coerce Object quad, float[] brightnesses,
            @Coerce Object material, CallbackInfo ci) {
        invisibleglass$applyOpacity(quad);
    }

    @Inject(method = "bufferQuad(Lnet/caffeinemc/mods/sodium/client/render/frapi/mesh/MutableQuadViewImpl;[FLnet/caffeinemc/mods/sodium/client/render/chunk/terrain/material/Material;)V",
            at = @At("HEAD"), require = 0)
    private void invisibleglass$applyOpacityLegacy(@Coerce Object quad, float[] brightnesses,
            @Coerce Object material, CallbackInfo ci) {
        invisibleglass$applyOpacity(quad);
    }

    @Unique
    private void invisibleglass$applyOpacity(Object quad) {
        if (invisibleglass$currentState == null
                || !GlassRenderController.shouldCustomizeOpacity(invisibleglass$currentState)) {
            return;
        }
        try {
            // Reads and rewrites all four vertex colors. If reading the first color fails, the
            // exception leaves every color unchanged.
            for (int vertex = 0; vertex < 4; vertex++) {
                RenderLayerCompat.setSodiumQuadColor(quad, vertex, GlassRenderController.applyOpacity(
                        invisibleglass$currentState,
                        RenderLayerCompat.sodiumQuadColor(quad, vertex)));
            }
        } catch (RuntimeException ignored) {
            // Leave the quad colors unchanged if Sodium's internals cannot be reached.
        }
    }
}
