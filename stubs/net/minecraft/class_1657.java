// Stand-in for Minecraft 1.20.1's PlayerEntity (class_1657): inventory, abilities, hunger, open screen handler, drops.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public class_1703 field_7512 = new class_1723();
    private final class_1661 inventory = new class_1661();
    private final class_1702 hungerManager = new class_1702();
    private final class_1656 abilities = new class_1656();

    protected class_1657(class_1937 world, String name) { super(world, name); }

    public void method_7353(class_2561 message, boolean overlay) {}
    public class_1702 method_7344() { return hungerManager; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }

    /** dropItem: the stack falls into the world. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        method_37908().drops.add(stack.method_7972());
        return new class_1542(stack);
    }

    public void method_7322(float exhaustion) { if (!abilities.field_7480) hungerManager.method_7583(exhaustion); }

    /** Base breaking speed of the held item; the stand-in has no tool tiers, so 1. */
    public float method_7351(class_2680 state) { return 1.0f; }
}
