// Stand-in for Minecraft 1.21.11's Random (class_5819); only named by the renderer hook of older
// versions, which the mixin plugin leaves out here.
package net.minecraft;

public interface class_5819 {
}
