// Stand-in for Fabric API's FabricDataGenerator: packs with their providers; running it writes each pack's output folder.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final Path output;
    public final List<Pack> packs = new ArrayList<>();

    public FabricDataGenerator(Path output) { this.output = output; }

    public Pack createPack() {
        Pack pack = new Pack(output);
        packs.add(pack);
        return pack;
    }

    /** Runs every pack: its output folder is made (a pack with no providers writes nothing into it). */
    public void run() throws IOException {
        for (Pack p : packs) Files.createDirectories(p.output);
    }

    public static final class Pack {
        public final Path output;

        Pack(Path output) { this.output = output; }
    }
}
