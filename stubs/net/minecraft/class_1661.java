// Stand-in for Minecraft 1.20.1's PlayerInventory (class_1661): 36 main slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public final class_1799[] main = new class_1799[36];

    public class_1661() { Arrays.fill(main, class_1799.field_8037); }

    /** insertStack: moves the stack into the first empty slot; false when the inventory is full. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        for (int i = 0; i < main.length; i++) {
            if (main[i].method_7960()) {
                main[i] = stack.method_7972();
                stack.setCount(0);
                return true;
            }
        }
        return false;
    }
}
