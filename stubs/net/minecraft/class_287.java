// Stand-in for Minecraft 1.21.11's BufferBuilder (class_287): keeps the colour of every vertex written.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_287 implements class_4588 {
    private final List<Integer> colors = new ArrayList<>();

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        // Keeps no position, unlike Minecraft's BufferBuilder; a vertex starts white until
        // coloured.
        colors.add(0xFFFFFFFF);
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        colors.set(colors.size() - 1, alpha << 24 | red << 16 | green << 8 | blue);
        return this;
    }

    public int size() {
        return colors.size();
    }

    public int color(int vertex) {
        return colors.get(vertex);
    }
}
