// Stand-in for Fabric API's FabricDataGenerator: the packs a mod creates, each written into the output
// folder when the generator runs.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final Path output;
    private final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path output) {
        this.output = output;
    }

    public Pack createPack() {
        Pack pack = new Pack(output);
        packs.add(pack);
        return pack;
    }

    public void run() throws IOException {
        for (Pack pack : packs) {
            Files.createDirectories(pack.output);
            System.out.println("datagen: pack written to " + pack.output);
        }
    }

    public static final class Pack {
        private final Path output;

        private Pack(Path output) {
            this.output = output;
        }
    }
}
