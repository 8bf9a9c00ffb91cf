// Stand-in for Minecraft 1.21.11's BlockRenderManager (class_776): writes a block's quads, white at
// full alpha, to the vertex consumer it is given.
package net.minecraft;

import java.util.List;

public class class_776 {
    public void method_3355(class_2680 state, class_2338 pos, class_1920 world, class_4587 matrices,
                            class_4588 vertexConsumer, boolean cull, List<class_10889> parts) {
        for (class_10889 part : parts) {
            writeQuads(part, pos, vertexConsumer);
        }
    }

    /** Four vertices a quad, at the corners of the block's face. */
    public static void writeQuads(class_10889 part, class_2338 pos, class_4588 vertexConsumer) {
        for (int quad = 0; quad < part.quads(); quad++) {
            for (int vertex = 0; vertex < 4; vertex++) {
                vertexConsumer.method_22912(pos.x() + (vertex & 1), pos.y() + (vertex >> 1), pos.z() + quad % 2)
                    .method_39415(0xFFFFFFFF);
            }
        }
    }
}
