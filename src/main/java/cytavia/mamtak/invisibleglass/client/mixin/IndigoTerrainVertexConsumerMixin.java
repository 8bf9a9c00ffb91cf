/*
 * Client-only hook on Fabric Indigo's TerrainRenderContext that runs as getVertexConsumer returns.
 * It reads the block state being rendered through RenderLayerCompat and swaps the returned
 * consumer for GlassRenderController.wrap's result.
 */
package cytavia.mamtak.invisibleglass.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;
import net.minecraft.class_4588;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import cytavia.mamtak.invisibleglass.client.render.GlassRenderController;
import cytavia.mamtak.invisibleglass.client.render.RenderLayerCompat;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/fabricmc/fabric/impl/client/indigo/renderer/render/TerrainRenderContext", remap = false)
public abstract class IndigoTerrainVertexConsumerMixin {
    /**
     * With require = 0, a missing target method is not an error; remap = false keeps the Fabric
     * class and method names as written.
     */
    @Inject(method = "getVertexConsumer", at = @At("RETURN"), cancellable = true, require = 0, remap = false)
    private void invisibleglass$wrapVertexConsumer(@Coerce Object renderLayer, CallbackInfoReturnable<class_4588> cir) {
        class_2680 state = RenderLayerCompat.indigoBlockState(this);

        cir.setReturnValue(GlassRenderController.wrap(state, cir.getReturnValue()));
    }
}
