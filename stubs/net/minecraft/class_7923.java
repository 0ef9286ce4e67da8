// Stand-in for Minecraft 1.20.1's Registries (class_7923): blocks and items with their vanilla ids and tags.
package net.minecraft;

public final class class_7923 {
    /**
     * Only these ids exist here, so any other vanilla id resolves to air, unlike the game.
     */
    public static final class_7922<class_2248> field_41175 = new class_7922<>("block", "air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("item", "air");

    static {
        var b = field_41175;
        b.register("air", class_2246.AIR);
        b.register("stone", class_2246.STONE, "mineable/pickaxe");
        b.register("emerald_ore", class_2246.field_10013, "mineable/pickaxe", "emerald_ores");
        b.register("deepslate_emerald_ore", class_2246.field_29220, "mineable/pickaxe", "emerald_ores");
        // Tags are partial and fixed here; the game loads them from data packs, so oak_log is also
        // in oak_logs and logs_that_burn there.
        b.register("oak_log", class_2246.OAK_LOG, "mineable/axe", "logs");
        b.register("dirt", class_2246.DIRT, "mineable/shovel");
        b.register("wheat", class_2246.WHEAT, "crops");
        b.register("chest", class_2246.CHEST, "mineable/axe");
        b.register("crafting_table", class_2246.CRAFTING_TABLE, "mineable/axe");
        var i = field_41178;
        i.register("air", class_1802.field_8162);
        i.register("chest", class_1802.field_8106);
        i.register("book", class_1802.field_8529);
        i.register("iron_pickaxe", class_1802.field_8403, "pickaxes", "tools");
        i.register("iron_axe", class_1802.field_8475, "axes", "tools");
        i.register("wheat", class_1802.field_8861);
        i.register("fishing_rod", class_1802.field_8378);
        i.register("iron_sword", class_1802.field_8371, "swords", "tools");
        i.register("bow", class_1802.field_8102);
        i.register("iron_chestplate", class_1802.field_8523, "trimmable_armor");
        i.register("crafting_table", class_1802.field_8465);
        i.register("rabbit_foot", class_1802.field_8073);
        i.register("cooked_beef", class_1802.field_8176);
        i.register("golden_apple", class_1802.field_8463);
        i.register("emerald", class_1802.field_8687);
        i.register("paper", class_1802.field_8407);
        i.register("enchanted_golden_apple", class_1802.field_8367);
        i.register("crossbow", class_1802.CROSSBOW);
        i.register("potion", class_1802.POTION);
        i.register("iron_hoe", class_1802.IRON_HOE, "hoes", "tools");
        i.register("iron_shovel", class_1802.IRON_SHOVEL, "shovels", "tools");
        i.register("elytra", class_1802.ELYTRA);
        i.register("stone", class_1802.STONE, "stone_crafting_materials");
        i.register("oak_log", class_1802.OAK_LOG, "logs");
        i.register("wheat_seeds", class_1802.WHEAT_SEEDS);
    }
}
