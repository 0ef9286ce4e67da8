// Stand-in for Minecraft 1.20.1's Blocks (class_2246): the blocks the mod and its runs use (registered by class_7923).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = new class_2248();
    public static final class_2248 STONE = new class_2248();
    public static final class_2248 field_10013 = new class_2248(); // EMERALD_ORE
    public static final class_2248 field_29220 = new class_2248(); // DEEPSLATE_EMERALD_ORE
    public static final class_2248 OAK_LOG = new class_2248();
    public static final class_2248 DIRT = new class_2248();
    public static final class_2248 WHEAT = new class_2302();
    public static final class_2248 CHEST = new class_2248();
    public static final class_2248 CRAFTING_TABLE = new class_2248();
}
