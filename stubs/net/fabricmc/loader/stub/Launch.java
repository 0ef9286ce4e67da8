// Stand-in for Fabric Loader's start of the game: reads every fabric.mod.json on the classpath and calls its
// entrypoints, main then client, and fabric-datagen only when data generation is asked for (-Dfabric-api.datagen).
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public final class Launch {
    private static boolean started;

    static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json")))
            try (var r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { mods.add(JsonParser.parseReader(r).getAsJsonObject()); }
        return mods;
    }

    private static List<Object> entrypoints(String kind) throws Exception {
        List<Object> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject eps = mod.getAsJsonObject("entrypoints");
            if (eps == null || !eps.has(kind)) continue;
            for (JsonElement e : eps.getAsJsonArray(kind)) out.add(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance());
        }
        return out;
    }

    /** The game's start; runs once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
        for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
        if (System.getProperty("fabric-api.datagen") != null)
            runDatagen(Path.of(System.getProperty("fabric-api.datagen.output-dir", "generated")));
    }

    /** Data generation: every fabric-datagen entrypoint fills one generator, which then runs into output. */
    public static FabricDataGenerator runDatagen(Path output) throws Exception {
        FabricDataGenerator generator = new FabricDataGenerator(output);
        for (Object e : entrypoints("fabric-datagen")) ((DataGeneratorEntrypoint) e).onInitializeDataGenerator(generator);
        generator.run();
        return generator;
    }
}
