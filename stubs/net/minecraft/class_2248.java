// Stand-in for Minecraft 1.20.1's Block (class_2248): a block type, its default state and item form.
package net.minecraft;

public class class_2248 implements class_1935 {
    class_1792 item;
    private final class_2680 defaultState = new class_2680(this, 0);

    @Override public class_1792 method_8389() { return item != null ? item : class_1802.field_8162; }
    public class_2680 method_9564() { return defaultState; }

    /** dropStack: the stack falls into the world at pos. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) { world.drops.add(stack); }
}
