// Stand-in for Minecraft 1.20.1's AnvilScreenHandler (class_1706): inputs 0 and 1, output 2; taking the output uses up the inputs.
package net.minecraft;

public class class_1706 extends class_4861 {
    public class_1706() { super(2); }

    @Override protected void method_24923(class_1657 player, class_1799 stack) {
        slots.get(0).setStack(class_1799.field_8037);
        slots.get(1).setStack(class_1799.field_8037);
    }
}
