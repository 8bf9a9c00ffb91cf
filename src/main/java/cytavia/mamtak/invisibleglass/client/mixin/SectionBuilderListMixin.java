/*
 * Client-only redirect inside class_9810.method_60904 that replaces the call to
 * class_776.method_3355 whose last argument is a List. States that
 * GlassRenderController.shouldSkip accepts produce no geometry at all. Every other state is drawn
 * through RenderLayerCompat.renderBlock, with its vertex consumer passed through
 * GlassRenderController.wrap. InvisibleGlassMixinPlugin weaves this variant only when class_10889
 * is present and no Indigo terrain context class exists.
 */
package cytavia.mamtak.invisibleglass.client.mixin;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_776;
import net.minecraft.class_9810;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import cytavia.mamtak.invisibleglass.client.render.GlassRenderController;
import cytavia.mamtak.invisibleglass.client.render.RenderLayerCompat;

@Environment(EnvType.CLIENT)
@Mixin(class_9810.class)
public abstract class SectionBuilderListMixin {
    /**
     * The descriptor must match the call exactly, including the trailing List, or the redirect has
     * no target.
     */
    @Redirect(
        method = "method_60904",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_776;method_3355(Lnet/minecraft/class_2680;" +
                "Lnet/minecraft/class_2338;Lnet/minecraft/class_1920;Lnet/minecraft/class_4587;" +
                "Lnet/minecraft/class_4588;ZLjava/util/List;)V"
        )
    )
    private void invisibleglass$renderBlock(class_776 manager, class_2680 state, class_2338 pos,
                                            class_1920 world, class_4587 matrices,
                                            class_4588 vertexConsumer, boolean cull, List parts) {
        // The original call is never made by a redirect, so returning here drops every quad of the
        // block.
        if (GlassRenderController.shouldSkip(state)) {
            return;
        }

        RenderLayerCompat.renderBlock(
            manager,
            state,
            pos,
            world,
            matrices,
            GlassRenderController.wrap(state, vertexConsumer),
            cull,
            parts
        );
    }
}
