// Stand-in for Minecraft 1.20.1's Entity (class_1297): identity, world, motion and the NBT save path.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1937 world;
    private final String name;
    private final UUID uuid;
    private class_243 velocity = class_243.ZERO;
    private boolean sprinting;

    protected class_1297(class_1937 world, String name) {
        this.world = world;
        this.name = name;
        // Every entity gets its name's offline-player UUID here; in the game only offline players
        // do, and other entities get random ones.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public MinecraftServer method_5682() { return world.server; }
    public boolean method_5624() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public class_243 method_18798() { return velocity; }
    public void setVelocity(class_243 velocity) { this.velocity = velocity; }
    public class_1937 method_37908() { return world; }
    public void method_5673(class_1304 slot, class_1799 stack) {}
    public void method_43496(class_2561 message) {}

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public void method_5652(class_2487 nbt) {}
    public void method_5749(class_2487 nbt) {}

    /** writeNbt: the save path, which writes the entity's custom data. */
    public class_2487 method_5647(class_2487 nbt) { method_5652(nbt); return nbt; }
    /** readNbt: the load path. */
    public void method_5651(class_2487 nbt) { method_5749(nbt); }
}
