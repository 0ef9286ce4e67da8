// Stand-in for Minecraft 1.20.1's ScreenHandler (class_1703): its slots and the shift-click move.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> slots = new ArrayList<>();

    protected class_1703(int slotCount) { for (int i = 0; i < slotCount; i++) slots.add(new class_1735(i)); }

    /** quickMove: the slot's stack goes to the player's inventory; the slot is told it was taken; returns what moved. */
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = slots.get(index);
        class_1799 moved = slot.getStack().method_7972();
        if (moved.method_7960() || !player.method_31548().method_7394(slot.getStack().method_7972())) return class_1799.field_8037;
        slot.setStack(class_1799.field_8037);
        slot.method_7667(player, moved);
        return moved;
    }
}
