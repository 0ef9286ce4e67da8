// Stand-in for Minecraft 1.20.1's PlayerScreenHandler (class_1723): result slot 0, then the 2x2 grid.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723() { super(5); slots.set(0, new class_1734(0)); }

    @Override public class_1799 method_7601(class_1657 player, int index) { return super.method_7601(player, index); }
}
