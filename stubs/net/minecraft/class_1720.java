// Stand-in for Minecraft 1.20.1's AbstractFurnaceScreenHandler (class_1720): input 0, fuel 1, output 2, then the player's slots.
package net.minecraft;

public abstract class class_1720 extends class_1703 {
    protected class_1720() { super(3); addPlayerSlots(); }

    @Override public class_1799 method_7601(class_1657 player, int index) { return super.method_7601(player, index); }
}
