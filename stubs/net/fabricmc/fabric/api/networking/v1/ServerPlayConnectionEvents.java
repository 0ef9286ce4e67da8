// Stand-in for Fabric API's ServerPlayConnectionEvents (join).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric API also has INIT and DISCONNECT.
 */
public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(ls -> (h, s, srv) -> ls.forEach(l -> l.onPlayReady(h, s, srv)));

    public interface Join { void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server); }
}
