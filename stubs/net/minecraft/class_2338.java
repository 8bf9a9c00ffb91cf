// Stand-in for Minecraft 1.21.11's BlockPos (class_2338).
package net.minecraft;

public record class_2338(int x, int y, int z) {
    /** The position of the 16x16x16 section holding this block, in sections. */
    public class_2338 section() {
        return new class_2338(x >> 4, y >> 4, z >> 4);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
