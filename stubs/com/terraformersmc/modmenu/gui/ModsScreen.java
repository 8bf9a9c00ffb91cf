// Stand-in for Mod Menu's mods screen: lists the mods that give a config screen and opens one, with
// itself as the parent.
package com.terraformersmc.modmenu.gui;

import java.util.Map;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ModsScreen extends class_437 {
    private final class_437 parent;
    private final Map<String, ModMenuApi> mods = FabricLoader.getInstance().entrypoints("modmenu", ModMenuApi.class);

    public ModsScreen(class_437 parent) {
        super(class_2561.method_43470("Mods"));
        this.parent = parent;
    }

    public void openConfig(String modId) {
        ModMenuApi mod = mods.get(modId);
        if (mod == null) throw new IllegalArgumentException("No config screen for " + modId);
        field_22787.method_1507(mod.getModConfigScreenFactory().create(this));
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public String text() {
        return super.text() + "\n  configurable: " + String.join(", ", mods.keySet());
    }
}
