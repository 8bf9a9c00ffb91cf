// Stand-in for Minecraft 1.21.11's ClientWorld (class_638): the blocks placed, by position.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_638 implements class_1920 {
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Unbounded, unlike Minecraft's world, which gives void air outside build height.
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.remove(pos);
        if (state.method_26204() != class_2246.field_10124) blocks.put(pos, state);
    }

    public List<class_2338> positions() {
        return new ArrayList<>(blocks.keySet());
    }
}
