// Stand-in for Minecraft 1.20.1's EntityAttributes (class_5134): the three the mod changes.
package net.minecraft;

public final class class_5134 {
    public static final class_1320 field_23716 = new class_1320("generic.max_health", 20.0);
    public static final class_1320 field_23719 = new class_1320("generic.movement_speed", 0.1);
    public static final class_1320 field_23726 = new class_1320("generic.luck", 0.0);
}
