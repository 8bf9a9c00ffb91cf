// Stand-in for Minecraft 1.21.11's WorldRenderer (class_761): marks sections for rebuild, rebuilds
// them (through Sodium when it is installed) and prints each result.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer;
import net.fabricmc.loader.api.FabricLoader;

public class class_761 {
    private final Set<class_2338> dirtySections = new LinkedHashSet<>();

    /** Marks every section that holds a block for rebuild. */
    public void method_3292() {
        for (class_2338 pos : class_310.method_1551().field_1687.positions()) {
            dirtySections.add(pos.section());
        }
    }

    /** Rebuilds the marked sections. */
    public void method_3279() {
        class_638 world = class_310.method_1551().field_1687;
        for (class_2338 section : dirtySections) {
            List<String> blocks = FabricLoader.getInstance().isModLoaded("sodium")
                ? BlockRenderer.buildSection(world, section) : new class_9810().method_60904(world, section);
            System.out.println("section " + section + " rebuilt");
            blocks.forEach(block -> System.out.println("  " + block));
        }
        dirtySections.clear();
    }

    public void blockChanged(class_2338 pos) {
        dirtySections.add(pos.section());
        method_3279();
    }
}
