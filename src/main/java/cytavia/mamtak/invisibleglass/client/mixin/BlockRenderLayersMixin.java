/*
 * Client-only static hook at the head of the block-layer lookup on class_4696: states that
 * GlassRenderController.shouldCustomizeOpacity accepts are moved to the translucent block layer,
 * and all others keep their usual layer.
 */
package cytavia.mamtak.invisibleglass.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import cytavia.mamtak.invisibleglass.client.render.GlassRenderController;
import cytavia.mamtak.invisibleglass.client.render.RenderLayerCompat;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_4696")
public abstract class BlockRenderLayersMixin {
    @Inject(method = "method_23679", at = @At("HEAD"), cancellable = true)
    private static void invisibleglass$getBlockLayer(class_2680 state, CallbackInfoReturnable<Object> cir) {
        if (GlassRenderController.shouldCustomizeOpacity(state)) {
            // The result type is Object, so the layer value from RenderLayerCompat is returned
            // without this mixin naming its class.
            cir.setReturnValue(RenderLayerCompat.translucentBlockLayer());
        }
    }
}
