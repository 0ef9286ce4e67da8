// Stand-in for Minecraft 1.20.1's LootableContainerBlockEntity (class_2621): a container with an unrolled loot table.
package net.minecraft;

public abstract class class_2621 extends class_2586 {
    protected class_2960 field_12037;

    public void setLootTable(class_2960 id) { this.field_12037 = id; }
}
