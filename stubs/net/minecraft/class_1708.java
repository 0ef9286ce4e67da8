// Stand-in for Minecraft 1.20.1's BrewingStandScreenHandler (class_1708): bottles 0..2, ingredient 3, fuel 4, then the player's slots.
package net.minecraft;

public class class_1708 extends class_1703 {
    public class_1708() { super(5); addPlayerSlots(); }
}
