// Stand-in for Minecraft 1.20.1's ScreenHandler (class_1703): its slots and the shift-click move.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> slots = new ArrayList<>();

    protected class_1703(int slotCount) { for (int i = 0; i < slotCount; i++) method_7621(new class_1735(i)); }

    /** addSlot: the slot's id (field_7874) is the number of slots added before it. */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's 27 main inventory slots (indexes 9..35), then the 9 hotbar slots (0..8), as the game's handlers add them. */
    protected void addPlayerSlots() {
        for (int i = 9; i < 36; i++) method_7621(new class_1735(i));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(i));
    }

    /** quickMove: the slot's stack goes to the player's inventory; the slot is told with its own, now emptied, stack; returns what moved. */
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = slots.get(index);
        class_1799 stack = slot.getStack();
        class_1799 moved = stack.method_7972();
        if (moved.method_7960() || !player.method_31548().method_7394(stack)) return class_1799.field_8037;
        slot.setStack(class_1799.field_8037);
        slot.method_7667(player, stack);
        return moved;
    }
}
