// Stand-in for Minecraft 1.20.1's Slot (class_1735): one stack at an index of its inventory.
package net.minecraft;

public class class_1735 {
    public int field_7875; // index
    public int field_7874; // id: the position in its screen handler
    private class_1799 stack = class_1799.field_8037;

    public class_1735(int index) { this.field_7875 = index; }

    public class_1799 getStack() { return stack; }
    public void setStack(class_1799 stack) { this.stack = stack; }

    public void method_7667(class_1657 player, class_1799 stack) {}

    /** A player taking the whole stack out with the cursor: the slot empties, then onTakeItem runs. */
    public class_1799 takeStack(class_1657 player) {
        class_1799 taken = stack;
        stack = class_1799.field_8037;
        if (!taken.method_7960()) method_7667(player, taken);
        return taken;
    }
}
