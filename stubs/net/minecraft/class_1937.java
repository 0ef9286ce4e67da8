// Stand-in for Minecraft 1.20.1's World (class_1937): blocks, block entities, time, random, drops and the break path.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public final boolean field_9236;
    public final MinecraftServer server;
    public class_5819 random = class_5819.create(System.nanoTime());
    /** Stacks dropped into the world, in order. */
    public final List<class_1799> drops = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private long time;

    public class_1937(boolean isClient, MinecraftServer server) { this.field_9236 = isClient; this.server = server; }

    public boolean method_8608() { return field_9236; }
    public class_5819 method_8409() { return random; }
    public long method_8510() { return time; }
    public void tickTime() { time++; }

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.AIR.method_9564()); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    public void setBlockState(class_2338 pos, class_2680 state) { blocks.put(pos, state); }
    public void addBlockEntity(class_2338 pos, class_2586 blockEntity) { blockEntities.put(pos, blockEntity); }

    /** A player breaking a block, as the server's interaction manager does: BEFORE may cancel, AFTER follows the break. */
    public boolean breakBlock(class_2338 pos, class_1657 player) {
        class_2680 state = method_8320(pos);
        class_2586 be = method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(this, player, pos, state, be)) return false;
        blocks.remove(pos);
        blockEntities.remove(pos);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(this, player, pos, state, be);
        return true;
    }
}
