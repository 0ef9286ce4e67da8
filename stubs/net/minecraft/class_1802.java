// Stand-in for Minecraft 1.20.1's Items (class_1802): the items the mod and its runs use (registered by class_7923).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792();                  // AIR
    public static final class_1792 field_8106 = new class_1747(class_2246.CHEST);  // CHEST
    /**
     * Plain item here; the game makes a BookItem.
     */
    public static final class_1792 field_8529 = new class_1792();                  // BOOK
    public static final class_1792 field_8403 = new class_1810();                  // IRON_PICKAXE
    public static final class_1792 field_8475 = new class_1743();                  // IRON_AXE
    public static final class_1792 field_8861 = new class_1792();                  // WHEAT
    /**
     * Plain item here; the game makes a FishingRodItem.
     */
    public static final class_1792 field_8378 = new class_1792();                  // FISHING_ROD
    /**
     * Plain item here; the game makes a SwordItem.
     */
    public static final class_1792 field_8371 = new class_1792();                  // IRON_SWORD
    public static final class_1792 field_8102 = new class_1753();                  // BOW
    /**
     * Plain item here; the game makes an ArmorItem.
     */
    public static final class_1792 field_8523 = new class_1792();                  // IRON_CHESTPLATE
    public static final class_1792 field_8465 = new class_1747(class_2246.CRAFTING_TABLE); // CRAFTING_TABLE
    public static final class_1792 field_8073 = new class_1792();                  // RABBIT_FOOT
    public static final class_1792 field_8176 = new class_1792(new class_4174(8)); // COOKED_BEEF
    public static final class_1792 field_8463 = new class_1792(new class_4174(4)); // GOLDEN_APPLE
    public static final class_1792 field_8687 = new class_1792();                  // EMERALD
    public static final class_1792 field_8407 = new class_1792();                  // PAPER
    public static final class_1792 field_8367 = new class_1792(new class_4174(4)); // ENCHANTED_GOLDEN_APPLE
    public static final class_1792 CROSSBOW = new class_1764();
    public static final class_1792 POTION = new class_1812();
    public static final class_1792 IRON_HOE = new class_1794();
    public static final class_1792 IRON_SHOVEL = new class_1821();
    public static final class_1792 ELYTRA = new class_1770();
    public static final class_1792 STONE = new class_1747(class_2246.STONE);
    public static final class_1792 OAK_LOG = new class_1747(class_2246.OAK_LOG);
    public static final class_1792 WHEAT_SEEDS = new class_1747(class_2246.WHEAT);
}
