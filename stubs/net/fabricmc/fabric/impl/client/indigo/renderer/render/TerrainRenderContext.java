// Stand-in for Fabric API's Indigo TerrainRenderContext: the section's buffer of each layer.
package net.fabricmc.fabric.impl.client.indigo.renderer.render;

import java.util.Map;

import net.minecraft.class_11515;
import net.minecraft.class_287;
import net.minecraft.class_4588;

public final class TerrainRenderContext extends AbstractTerrainRenderContext {
    private final Map<class_11515, class_287> buffers;

    public TerrainRenderContext(Map<class_11515, class_287> buffers) {
        this.buffers = buffers;
    }

    @Override
    protected class_4588 getVertexConsumer(class_11515 layer) {
        return buffers.get(layer);
    }
}
