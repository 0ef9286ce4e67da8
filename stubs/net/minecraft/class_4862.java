// Stand-in for Minecraft 1.20.1's SmithingScreenHandler (class_4862): template 0, base 1, addition 2, output 3; taking the output uses up the inputs.
package net.minecraft;

public class class_4862 extends class_4861 {
    public class_4862() { super(3); }

    @Override protected void method_24923(class_1657 player, class_1799 stack) {
        slots.get(0).setStack(class_1799.field_8037);
        slots.get(1).setStack(class_1799.field_8037);
        slots.get(2).setStack(class_1799.field_8037);
    }
}
