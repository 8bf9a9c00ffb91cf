// Stand-in for Minecraft 1.21.11's MatrixStack (class_4587): handed through the block renderer; the
// stand-in renderer writes world positions, so it holds no transform.
package net.minecraft;

public final class class_4587 {
}
