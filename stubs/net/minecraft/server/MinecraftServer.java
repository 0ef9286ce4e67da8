// Stand-in for Minecraft 1.20.1's MinecraftServer, run as the integrated server of one local client:
// data-pack reload, command registration and dispatch, ticks, player join, save and leave. No world simulation.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.*;

public class MinecraftServer {
    private final class_1937 world = new class_1937(false, this);
    private final class_3324 playerManager = new class_3324();
    private final class_3300 resourceManager = class_3300.ofClasspath();
    private final Map<UUID, class_2487> savedPlayers = new HashMap<>();
    private CommandDispatcher<class_2168> dispatcher;

    public class_1937 getWorld() { return world; }
    public class_3324 method_3760() { return playerManager; }
    public class_3300 method_34864() { return resourceManager; }
    public CommandDispatcher<class_2168> getDispatcher() { return dispatcher; }
    public void execute(Runnable task) { task.run(); }

    /** Loads the data packs, then tells SERVER_STARTED. */
    public void start() {
        reload();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** The data-pack (re)load: reload listeners run and the commands are registered anew, as on /reload. */
    public void reload() {
        ResourceManagerHelper.get(class_3264.field_14190).reload(resourceManager);
        dispatcher = new CommandDispatcher<>();
        dispatcher.register(class_2170.method_9247("reload").requires(s -> s.method_9259(2)).executes(ctx -> {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
            reload();
            return 1;
        }));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {}, class_2170.class_5364.INTEGRATED);
    }

    public void tick() {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        world.tickTime();
    }

    public void stop() {
        for (class_3222 p : new ArrayList<>(playerManager.method_14571())) leave(p);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /** A player joins: saved data, if any, is read; JOIN fires; the local client connects as that player. */
    public class_3222 join(String name, int permissionLevel) {
        class_3222 player = new class_3222(this, name, permissionLevel);
        class_2487 saved = savedPlayers.get(player.method_5667());
        if (saved != null) player.method_5651(saved);
        playerManager.method_14571().add(player);
        class_310.method_1551().connect(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), new net.fabricmc.fabric.api.networking.v1.PacketSender() {}, this);
        return player;
    }

    /** The player's data is saved, then the player leaves and the client disconnects. */
    public void leave(class_3222 player) {
        savedPlayers.put(player.method_5667(), player.method_5647(new class_2487()));
        playerManager.method_14571().remove(player);
        class_310.method_1551().disconnect();
    }

    /** A chat command typed by player ("/" optional); a syntax error is told to the player. Returns the command's result. */
    public int runCommand(class_3222 player, String line) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new class_2168(this, player, player.permissionLevel));
        } catch (CommandSyntaxException e) {
            player.method_43496(class_2561.method_43470(e.getMessage()).method_27692(class_124.field_1061));
            return 0;
        }
    }
}
