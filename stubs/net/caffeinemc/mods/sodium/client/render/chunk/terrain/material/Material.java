// Stand-in for Sodium's Material (installed by -Dstandin.mods=sodium): the layer a quad is buffered into.
package net.caffeinemc.mods.sodium.client.render.chunk.terrain.material;

import net.minecraft.class_11515;

public record Material(class_11515 layer) {
}
