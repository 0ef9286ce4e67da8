// Stand-in for Fabric API's ServerTickEvents (start of a server tick).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<StartTick> START_SERVER_TICK = new Event<>(ls -> s -> ls.forEach(l -> l.onStartTick(s)));

    public interface StartTick { void onStartTick(MinecraftServer server); }
}
