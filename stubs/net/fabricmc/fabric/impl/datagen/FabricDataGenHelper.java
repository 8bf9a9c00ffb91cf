// Stand-in for Fabric API's data generation run (-Dfabric-api.datagen): calls every mod's
// "fabric-datagen" entrypoint and runs its packs into -Dfabric-api.datagen.output-dir.
package net.fabricmc.fabric.impl.datagen;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricDataGenHelper {
    private FabricDataGenHelper() {}

    public static void run() throws IOException {
        // Without -Dfabric-api.datagen.output-dir this stub writes under generated, while Fabric
        // API fails when the property is missing.
        Path output = Path.of(System.getProperty("fabric-api.datagen.output-dir", "generated"));
        for (Map.Entry<String, DataGeneratorEntrypoint> entry
                : FabricLoader.getInstance().entrypoints("fabric-datagen", DataGeneratorEntrypoint.class).entrySet()) {
            System.out.println("datagen: running " + entry.getKey());
            FabricDataGenerator generator = new FabricDataGenerator(output);
            entry.getValue().onInitializeDataGenerator(generator);
            generator.run();
        }
    }
}
