// Stand-in for Minecraft 1.21.11's VertexConsumer (class_4588): vertices and their colours.
package net.minecraft;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    default class_4588 method_39415(int color) {
        return method_1336(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24);
    }
}
