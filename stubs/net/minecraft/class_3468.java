// Stand-in for Minecraft 1.20.1's Stats (class_3468): the custom stat type and two custom stat ids.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2960> field_15419 = new class_3448<>();
    public static final class_2960 field_15391 = new class_2960("minecraft", "fish_caught");
    public static final class_2960 field_15420 = new class_2960("minecraft", "enchant_item");
}
