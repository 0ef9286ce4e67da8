package org.evrovex.rpglevel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.stub.Launch;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** The game as the tests play it: the loader started once, then a fresh integrated server and player per test. */
abstract class GameTest {
    static final Path CONFIG;
    private static int players;

    static {
        try {
            CONFIG = Files.createTempDirectory("rpglevel-config");
            System.setProperty("fabric.configDir", CONFIG.toString());
            Launch.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    MinecraftServer server;
    class_3222 player;

    @BeforeEach
    void startServer() throws IOException {
        server = new MinecraftServer();
        server.start();
        player = server.join("Player" + ++players, 4);
    }

    @AfterEach
    void stopServer() throws IOException {
        server.stop();
        try (var files = Files.list(CONFIG.resolve("rpglevel/restrictions"))) {
            for (Path p : files.toList()) Files.delete(p);
        }
    }

    /** Writes a file under config/rpglevel and reloads the data packs, as /rpglevel reload does. */
    void config(String file, String json) throws IOException {
        Files.writeString(CONFIG.resolve("rpglevel").resolve(file), json);
        server.reload();
    }

    static String texts(List<? extends net.minecraft.class_2561> messages) {
        return messages.stream().map(net.minecraft.class_2561::getString).collect(Collectors.joining("\n"));
    }
}
