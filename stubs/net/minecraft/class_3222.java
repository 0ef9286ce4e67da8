// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (class_3222): server, stats, and the messages it is sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final class_3442 statHandler = new class_3442();
    /** Every chat message this player was sent, in order. */
    public final List<class_2561> messages = new ArrayList<>();
    public int permissionLevel;

    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        super(server.getWorld(), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public class_3442 method_14248() { return statHandler; }
    @Override public MinecraftServer method_5682() { return server; }
    @Override public void method_43496(class_2561 message) { messages.add(message); }
    @Override public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }

    @Override public void method_5652(class_2487 nbt) { super.method_5652(nbt); }
    @Override public void method_5749(class_2487 nbt) { super.method_5749(nbt); }
}
