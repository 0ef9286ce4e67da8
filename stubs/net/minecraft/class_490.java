// Stand-in for Minecraft 1.20.1's InventoryScreen (class_490).
package net.minecraft;

public class class_490 extends class_437 {
    private final class_1657 player;

    public class_490(class_1657 player) { super(class_2561.method_43470("Crafting")); this.player = player; }

    /**
     * Adds no recipe-book button, unlike the game.
     */
    @Override protected void method_25426() { super.method_25426(); }
}
