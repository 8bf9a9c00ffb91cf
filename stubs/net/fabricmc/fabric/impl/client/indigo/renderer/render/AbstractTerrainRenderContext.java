// Stand-in for Fabric API's Indigo renderer (installed by -Dstandin.mods=indigo): the terrain render
// context that the section builder hands each block to; it writes the block's quads to the vertex
// consumer of the block's layer.
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import net.minecraft.class_10889;
import net.minecraft.class_11515;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4588;
import net.minecraft.class_4696;
import net.minecraft.class_776;

public abstract class AbstractTerrainRenderContext {
    protected final BlockRenderInfo blockInfo = new BlockRenderInfo();

    /** The block being rendered. */
    public static final class BlockRenderInfo {
        class_2680 blockState;
    }

    protected abstract class_4588 getVertexConsumer(class_11515 layer);

    public void tessellateBlock(class_2680 state, class_2338 pos) {
        blockInfo.blockState = state;
        class_776.writeQuads(class_10889.CUBE, pos, getVertexConsumer(class_4696.method_23679(state)));
    }
}
