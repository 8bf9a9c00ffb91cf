// Stand-in for Minecraft 1.21.11's Blocks (class_2246): air, stone and the glass blocks, registered with
// their ids and block layers.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", class_11515.SOLID);
    public static final class_2248 field_10340 = register("stone", class_11515.SOLID);
    public static final class_2248 field_10033 = register("glass", class_11515.CUTOUT);
    public static final class_2248 field_10285 = register("glass_pane", class_11515.CUTOUT);
    public static final class_2248 field_27115 = register("tinted_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10087 = register("white_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10227 = register("orange_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10574 = register("magenta_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10271 = register("light_blue_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10049 = register("yellow_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10157 = register("lime_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10317 = register("pink_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10555 = register("gray_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_9996 = register("light_gray_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10248 = register("cyan_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10399 = register("purple_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10060 = register("blue_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10073 = register("brown_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10357 = register("green_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_10272 = register("red_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_9997 = register("black_stained_glass", class_11515.TRANSLUCENT);
    public static final class_2248 field_9991 = register("white_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10496 = register("orange_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10469 = register("magenta_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10193 = register("light_blue_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10578 = register("yellow_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10305 = register("lime_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10565 = register("pink_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10077 = register("gray_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10129 = register("light_gray_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10355 = register("cyan_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10152 = register("purple_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_9982 = register("blue_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10163 = register("brown_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10419 = register("green_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10118 = register("red_stained_glass_pane", class_11515.TRANSLUCENT);
    public static final class_2248 field_10070 = register("black_stained_glass_pane", class_11515.TRANSLUCENT);

    private class_2246() {}

    /**
     * Minecraft's Blocks assigns no render layers, but this stub also records each block's layer
     * in class_4696.LAYERS as it registers it.
     */
    private static class_2248 register(String path, class_11515 layer) {
        // Every block here is a bare class_2248 with no settings, whereas Minecraft gives each
        // block its own settings and uses subclasses for glass, stained glass and panes.
        class_2248 block = class_7923.field_41175.register(class_2960.method_60655("minecraft", path), new class_2248());
        class_4696.LAYERS.put(block, layer);
        return block;
    }
}
