// Stand-in for Minecraft 1.21.11's BlockRenderView (class_1920): the world a block is rendered from.
package net.minecraft;

public interface class_1920 {
    class_2680 method_8320(class_2338 pos);
}
