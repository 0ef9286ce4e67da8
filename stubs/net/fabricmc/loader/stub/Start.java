// The mod's start, doing the host's part only: the loader (mixins, entrypoints), an integrated server, one player
// (-Dplayer, default Player, at permission level -Dpermission, default 4), then each line typed on standard input is
// that player's chat command, and what the mod sends to the player is printed.
package net.fabricmc.loader.stub;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Start {
    public static void main(String[] args) throws Exception {
        Launch.start();
        MinecraftServer server = new MinecraftServer();
        server.start();
        class_3222 player = server.join(System.getProperty("player", "Player"), Integer.getInteger("permission", 4));
        int shown = print(player, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            server.runCommand(player, line);
            server.tick();
            shown = print(player, shown);
        }
        server.stop();
    }

    private static int print(class_3222 player, int from) {
        for (int i = from; i < player.messages.size(); i++) System.out.println(player.messages.get(i).getString());
        return player.messages.size();
    }
}
