// Stand-in for Minecraft 1.20.1's ForgingScreenHandler (class_4861): inputs first, then the output, whose taking calls onTakeOutput.
package net.minecraft;

public abstract class class_4861 extends class_1703 {
    protected class_4861(int inputs) {
        super(inputs);
        slots.add(new class_1735(inputs) {
            @Override public void onTakeItem(class_1657 player, class_1799 stack) {
                super.onTakeItem(player, stack);
                onTakeOutput(player, stack);
            }
        });
    }

    protected abstract void onTakeOutput(class_1657 player, class_1799 stack);

    @Override public class_1799 quickMove(class_1657 player, int index) { return super.quickMove(player, index); }
}
