/*
 * Awards crafting XP when items are taken out of a class_1735 slot, choosing the rule from the
 * player's open handler, field_7512. For class_3858, class_3706 and class_3705 handlers, only slot
 * position 2 counts, and the rate depends on which of the three it is. For class_1708 handlers,
 * positions 0 to 2 count, but only for class_1812 items. The smelting branch shares its "smelting"
 * guard key with AbstractFurnaceQuickMoveMixin, while brewing uses its own "brewing" key. Any
 * other handler gets nothing.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1708;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_3222;
import net.minecraft.class_3705;
import net.minecraft.class_3706;
import net.minecraft.class_3858;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.evrovex.rpglevel.util.XpAwardGuards;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1735.class)
public abstract class FurnaceResultSlotMixin {
    /**
     * Shadowed from class_1735: the slot's position in the open screen handler, compared below
     * against the output slot and bottle slot positions (the player's own slots come after them).
     */
    @Shadow public int field_7874;

    @Inject(method = "onTakeItem", at = @At("TAIL"))
    private void rpglevel$awardCraftingXpOnStations(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (!(player instanceof class_3222 sp)) return;
        if (stack == null || stack.method_7960()) return;
        // A non-empty stack with a count of 0 or less still yields no award.
        int count = stack.method_7947();
        if (count <= 0) return;

        // Restrict to specific stations and slots
        if (player.field_7512 instanceof class_3858
            || player.field_7512 instanceof class_3706
            || player.field_7512 instanceof class_3705) {
            // Furnace-like: only count output slot 2
            if (field_7874 != 2) return;
            int perItem;
            // class_3858 is the fallback here, so the two specific types must be tested first to
            // get their own rates.
            if (player.field_7512 instanceof class_3706) {
                perItem = Math.max(0, RpgGeneralConfig.get().xp.craftingSmeltingSmokerPerItemXp);
            } else if (player.field_7512 instanceof class_3705) {
                perItem = Math.max(0, RpgGeneralConfig.get().xp.craftingSmeltingBlastPerItemXp);
            } else {
                perItem = Math.max(0, RpgGeneralConfig.get().xp.craftingSmeltingFurnacePerItemXp);
            }
            // The guard is consulted only after the slot checks pass, so takes from non-output
            // slots never reach it.
            if (XpAwardGuards.alreadyAwardedThisTick(sp, "smelting")) return;
            // At the default 20 per item, taking 8 items from a class_3705 handler gives 160 XP.
            long xp = (long) perItem * count;
            Rpglevel.awardXp(sp, Rpglevel.SK_CRAFTING, xp);
        } else if (player.field_7512 instanceof class_1708) {
            // Bottle slots 0..2
            if (field_7874 < 0 || field_7874 > 2) return;
            // Items in the bottle positions that are not class_1812 give nothing.
            if (!(stack.method_7909() instanceof class_1812)) return;
            int perBottle = Math.max(0, RpgGeneralConfig.get().xp.craftingBrewPotionPerBottleXp);
            if (XpAwardGuards.alreadyAwardedThisTick(sp, "brewing")) return;
            // At the default 10 per bottle, taking 3 bottles gives 30 XP.
            long xp = (long) perBottle * count;
            Rpglevel.awardXp(sp, Rpglevel.SK_CRAFTING, xp);
        }
    }
}
