// Stand-in for Minecraft 1.21.11's BlockRenderLayers (class_4696): the layer each block is drawn in;
// blocks that registered none, such as another mod's, are solid.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_4696 {
    static final Map<class_2248, class_11515> LAYERS = new HashMap<>();

    private class_4696() {}

    public static class_11515 method_23679(class_2680 state) {
        return LAYERS.getOrDefault(state.method_26204(), class_11515.SOLID);
    }
}
