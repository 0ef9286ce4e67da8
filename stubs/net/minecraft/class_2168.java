// Stand-in for Minecraft 1.20.1's ServerCommandSource (class_2168): who runs a command, at which permission level.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) { this.server = server; this.player = player; this.level = level; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }
    public MinecraftServer method_9211() { return server; }
    /** sendFeedback: the text goes to the player running the command. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { if (player != null) player.method_43496(feedback.get()); }
    @Override public boolean method_9259(int level) { return this.level >= level; }
}
