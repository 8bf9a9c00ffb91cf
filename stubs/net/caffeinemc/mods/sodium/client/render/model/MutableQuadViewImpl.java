// Stand-in for Sodium's MutableQuadViewImpl: a quad of a block, with its render layer and the colour of
// each of its four vertices.
package net.caffeinemc.mods.sodium.client.render.model;

import net.minecraft.class_11515;
import net.minecraft.class_2338;

public final class MutableQuadViewImpl {
    private final class_2338 pos;
    private final int[] colors = {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    private class_11515 renderType;

    public MutableQuadViewImpl(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 pos() {
        return pos;
    }

    public class_11515 renderType() {
        return renderType;
    }

    public void setRenderType(class_11515 renderType) {
        this.renderType = renderType;
    }

    public int baseColor(int vertex) {
        return colors[vertex];
    }

    public void setColor(int vertex, int color) {
        colors[vertex] = color;
    }
}
