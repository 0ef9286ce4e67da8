// Stand-in for Minecraft 1.20.1's ElytraItem (class_1770): right-click puts it on the chest slot.
package net.minecraft;

public class class_1770 extends class_1792 {
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!user.method_6118(class_1304.field_6174).method_7960()) return class_1271.method_22431(stack);
        user.method_5673(class_1304.field_6174, stack.method_7972());
        stack.setCount(0);
        return new class_1271<>(class_1269.field_5812, stack);
    }
}
