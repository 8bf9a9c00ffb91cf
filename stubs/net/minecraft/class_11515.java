// Stand-in for Minecraft 1.21.11's BlockRenderLayer (class_11515).
package net.minecraft;

public enum class_11515 {
    SOLID,
    CUTOUT,
    TRANSLUCENT
}
