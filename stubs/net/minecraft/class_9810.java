// Stand-in for Minecraft 1.21.11's SectionBuilder (class_9810): builds one 16x16x16 section into a
// buffer per block layer, through Indigo when it is installed, and tells, per block, the layers and vertex alphas it was drawn with.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext;
import net.fabricmc.loader.api.FabricLoader;

public class class_9810 {
    private final class_776 blockRenderManager = new class_776();

    public List<String> method_60904(class_638 world, class_2338 section) {
        Map<class_11515, class_287> buffers = buffers();
        class_4587 matrices = new class_4587();
        TerrainRenderContext indigo = FabricLoader.getInstance().isModLoaded("fabric-renderer-indigo")
            ? new TerrainRenderContext(buffers) : null;
        List<String> lines = new ArrayList<>();
        for (class_2338 pos : blocksIn(world, section)) {
            class_2680 state = world.method_8320(pos);
            int[] marks = marks(buffers);
            // Only blocks drawn from a model are built; invisible ones are skipped.
            if (state.method_26217() == class_2464.field_11458 && indigo != null) {
                indigo.tessellateBlock(state, pos);
            } else if (state.method_26217() == class_2464.field_11458) {
                blockRenderManager.method_3355(state, pos, world, matrices,
                    buffers.get(class_4696.method_23679(state)), true, List.of(class_10889.CUBE));
            }
            lines.add(drawn(state, pos, buffers, marks));
        }
        return lines;
    }

    public static Map<class_11515, class_287> buffers() {
        Map<class_11515, class_287> buffers = new EnumMap<>(class_11515.class);
        for (class_11515 layer : class_11515.values()) {
            buffers.put(layer, new class_287());
        }
        return buffers;
    }

    public static List<class_2338> blocksIn(class_638 world, class_2338 section) {
        return world.positions().stream().filter(pos -> pos.section().equals(section)).toList();
    }

    /** The vertex count of every layer's buffer, before a block is drawn. */
    public static int[] marks(Map<class_11515, class_287> buffers) {
        return buffers.values().stream().mapToInt(class_287::size).toArray();
    }

    /** The block's id and position, then each layer it wrote vertices to with their alphas. */
    public static String drawn(class_2680 state, class_2338 pos, Map<class_11515, class_287> buffers, int[] marks) {
        List<String> layers = new ArrayList<>();
        for (class_11515 layer : buffers.keySet()) {
            class_287 buffer = buffers.get(layer);
            TreeSet<String> alphas = new TreeSet<>();
            for (int vertex = marks[layer.ordinal()]; vertex < buffer.size(); vertex++) {
                alphas.add(String.format("%02x", buffer.color(vertex) >>> 24));
            }
            if (!alphas.isEmpty()) layers.add(layer + " alpha " + String.join(",", alphas));
        }
        return class_7923.field_41175.method_10221(state.method_26204()) + " " + pos + ": "
            + (layers.isEmpty() ? "not drawn" : String.join("; ", layers));
    }
}
