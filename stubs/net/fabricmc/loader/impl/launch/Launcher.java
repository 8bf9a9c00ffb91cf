// Stand-in for Fabric Loader's launcher: boots the real Mixin library with the stand-in service, adds
// every mod's mixin config, loads the game, the stand-ins and the mods through the transforming game
// class loader, calls the "main" and "client" entrypoints and starts the game.
package net.fabricmc.loader.impl.launch;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        GameClassLoader gameLoader = new GameClassLoader(Launcher.class.getClassLoader());
        StandinMixinService.gameLoader = gameLoader;
        // The mixin plugin probes classes through the context class loader.
        Thread.currentThread().setContextClassLoader(gameLoader);

        MixinBootstrap.init();
        FabricLoader loader = FabricLoader.getInstance();
        loader.mixinConfigs().forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandinMixinService.phaseConsumer.accept(MixinEnvironment.Phase.INIT);
        StandinMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        gameLoader.transformer = StandinMixinService.transformerFactory.createTransformer();

        loader.entrypoints("main", ModInitializer.class).forEach((mod, entrypoint) -> {
            entrypoint.onInitialize();
            System.out.println("entrypoint main of " + mod + " ran");
        });
        loader.entrypoints("client", ClientModInitializer.class).forEach((mod, entrypoint) -> {
            entrypoint.onInitializeClient();
            System.out.println("entrypoint client of " + mod + " ran");
        });
        Class.forName("net.minecraft.client.main.Main", true, gameLoader)
            .getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
