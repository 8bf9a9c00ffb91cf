/*
 * Client-only hook at the head of a block state's render-type lookup: when
 * GlassRenderController.shouldSkip accepts the state, the lookup returns class_2464.field_11455 at
 * once; any other state falls through to the normal method.
 */
package cytavia.mamtak.invisibleglass.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import cytavia.mamtak.invisibleglass.client.render.GlassRenderController;

@Environment(EnvType.CLIENT)
@Mixin(class_4970.class_4971.class)
public abstract class AbstractBlockStateMixin {
    @Inject(method = "method_26217", at = @At("HEAD"), cancellable = true)
    private void invisibleglass$getRenderType(CallbackInfoReturnable<class_2464> cir) {
        // The cast goes through Object because the mixin class is not a class_2680 at compile
        // time, though at runtime this is the target state.
        class_2680 state = (class_2680) (Object) this;

        // Skipped glass gets the invisible render type so it is not drawn at all.
        if (GlassRenderController.shouldSkip(state)) {
            cir.setReturnValue(class_2464.field_11455);
        }
    }
}
