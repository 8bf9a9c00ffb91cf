// Stand-in for Minecraft 1.21.11's BlockModelPart (class_10889): a part of a block model, as its
// number of quads.
package net.minecraft;

public record class_10889(int quads) {
    /** The single cube part of every block model of the stand-in. */
    public static final class_10889 CUBE = new class_10889(6);
}
