/*
 * Awards crafting XP when a class_3222 player shift-clicks smelted output out of a class_1720
 * handler. It runs at the end of quickMove, so the return value holds the stack that was actually
 * moved. The handler's runtime subtype picks the per-item rate from RpgGeneralConfig. The
 * "smelting" guard key, also used by FurnaceResultSlotMixin, is checked before any award.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1720;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3705;
import net.minecraft.class_3706;
import net.minecraft.class_3858;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.evrovex.rpglevel.util.XpAwardGuards;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1720.class)
public abstract class AbstractFurnaceQuickMoveMixin {
    @Inject(method = "quickMove", at = @At("TAIL"))
    private void rpglevel$awardAfter(class_1657 player, int index, CallbackInfoReturnable<class_1799> cir) {
        if (!(player instanceof class_3222 sp)) return;
        // Only award when shift-clicking from the FURNACE OUTPUT slot (index 2).
        // Do not award when moving ingredients into the furnace.
        if (index != 2) return;

        // Read at TAIL, this is the stack the move produced; a null or empty stack means nothing
        // left the slot, so no XP.
        class_1799 moved = cir.getReturnValue();
        if (moved == null || moved.method_7960()) return;

        int taken = moved.method_7947();
        if (taken <= 0) return;
        // Prevent rapid repeated quick-move actions to farm XP
        if (XpAwardGuards.alreadyAwardedThisTick(sp, "smelting")) return;

        Object self = (Object) this;
        int perItem;
        // Subtypes are tested in this order, and any other class_1720 subtype returns without an
        // award; a negative config rate clamps to 0.
        if (self instanceof class_3706) {
            perItem = Math.max(0, RpgGeneralConfig.get().xp.craftingSmeltingSmokerPerItemXp);
        } else if (self instanceof class_3705) {
            perItem = Math.max(0, RpgGeneralConfig.get().xp.craftingSmeltingBlastPerItemXp);
        } else if (self instanceof class_3858) {
            perItem = Math.max(0, RpgGeneralConfig.get().xp.craftingSmeltingFurnacePerItemXp);
        } else {
            return;
        }

        // The product is computed as long: at the default 20 per item, moving 64 items gives 1280
        // XP.
        long xp = (long) perItem * taken;
        Rpglevel.awardXp(sp, Rpglevel.SK_CRAFTING, xp);
    }
}
