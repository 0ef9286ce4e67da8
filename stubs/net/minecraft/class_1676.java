// Stand-in for Minecraft 1.20.1's ProjectileEntity (class_1676): a projectile and its owner.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    private final class_1297 owner;

    protected class_1676(class_1937 world, String name, class_1297 owner) { super(world, name); this.owner = owner; }

    public class_1297 method_24921() { return owner; }
}
