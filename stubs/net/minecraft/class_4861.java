// Stand-in for Minecraft 1.20.1's ForgingScreenHandler (class_4861): inputs first, then the output, whose taking calls only onTakeOutput, then the player's slots.
package net.minecraft;

public abstract class class_4861 extends class_1703 {
    protected class_4861(int inputs) {
        super(inputs);
        method_7621(new class_1735(inputs) {
            @Override public void method_7667(class_1657 player, class_1799 stack) { method_24923(player, stack); }
        });
        addPlayerSlots();
    }

    protected abstract void method_24923(class_1657 player, class_1799 stack);

    @Override public class_1799 method_7601(class_1657 player, int index) { return super.method_7601(player, index); }
}
