// Stand-in for Sodium's BlockRenderer (installed by -Dstandin.mods=sodium): builds the sections instead
// of the game's section builder; each quad of a block is processed, then buffered into the layer it
// carries, with its colours.
package net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.Material;
import net.caffeinemc.mods.sodium.client.render.model.MutableQuadViewImpl;
import net.minecraft.class_10889;
import net.minecraft.class_11515;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_4696;
import net.minecraft.class_638;
import net.minecraft.class_9810;

public class BlockRenderer {
    private final Map<class_11515, class_287> buffers;

    public BlockRenderer(Map<class_11515, class_287> buffers) {
        this.buffers = buffers;
    }

    public static List<String> buildSection(class_638 world, class_2338 section) {
        Map<class_11515, class_287> buffers = class_9810.buffers();
        BlockRenderer renderer = new BlockRenderer(buffers);
        class_2338 origin = new class_2338(section.x() * 16, section.y() * 16, section.z() * 16);
        List<String> lines = new ArrayList<>();
        for (class_2338 pos : class_9810.blocksIn(world, section)) {
            class_2680 state = world.method_8320(pos);
            int[] marks = class_9810.marks(buffers);
            if (state.method_26217() == class_2464.field_11458) {
                renderer.renderModel(class_10889.CUBE, state, pos, origin);
            }
            lines.add(class_9810.drawn(state, pos, buffers, marks));
        }
        return lines;
    }

    public void renderModel(class_10889 model, class_2680 state, class_2338 pos, class_2338 origin) {
        for (int quad = 0; quad < model.quads(); quad++) {
            MutableQuadViewImpl view = new MutableQuadViewImpl(pos);
            view.setRenderType(class_4696.method_23679(state));
            processQuad(view);
        }
    }

    private void processQuad(MutableQuadViewImpl quad) {
        // Every vertex gets brightness 1.0 and the quad is neither lit nor tinted, whereas Sodium
        // computes per-vertex light and shade first.
        bufferQuad(quad, new float[] {1.0F, 1.0F, 1.0F, 1.0F}, new Material(quad.renderType()));
    }

    private void bufferQuad(MutableQuadViewImpl quad, float[] brightnesses, Material material) {
        class_287 buffer = buffers.get(material.layer());
        for (int vertex = 0; vertex < 4; vertex++) {
            // The brightnesses passed in are not applied; each vertex is written with the quad's
            // base colour alone.
            buffer.method_22912(quad.pos().x() + (vertex & 1), quad.pos().y() + (vertex >> 1), quad.pos().z())
                .method_39415(quad.baseColor(vertex));
        }
    }
}
