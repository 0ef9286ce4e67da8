// Stand-in for Minecraft 1.20.1's FireworkRocketEntity (class_1671).
package net.minecraft;

public class class_1671 extends class_1676 {
    public class_1671(class_1937 world, class_1297 owner) { super(world, "Firework Rocket", owner); }
}
