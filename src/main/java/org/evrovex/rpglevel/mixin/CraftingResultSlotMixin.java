/*
 * Awards crafting XP when a class_3222 player takes items from a class_1734 slot, at one XP per
 * item in the taken stack. The award is made only when the player's open handler, field_7512, is a
 * class_1714 or class_1723. It is also made only when the "crafting" guard, shared with
 * CraftingQuickMoveMixin, does not return true.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1714;
import net.minecraft.class_1723;
import net.minecraft.class_1734;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.util.XpAwardGuards;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1734.class)
public abstract class CraftingResultSlotMixin {
    @Inject(method = "onTakeItem", at = @At("TAIL"))
    private void rpglevel$awardCraftingXp(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (!(player instanceof class_3222 sp)) return;
        if (stack == null || stack.method_7960()) return;
        // Only award for crafting tables or player inventory 2x2
        if (!(player.field_7512 instanceof class_1714) &&
            !(player.field_7512 instanceof class_1723)) return;
        if (XpAwardGuards.alreadyAwardedThisTick(sp, "crafting")) return;
        // Uses the raw stack count with no config rate, so taking 3 items gives 3 XP.
        long xp = stack.method_7947();
        Rpglevel.awardXp(sp, Rpglevel.SK_CRAFTING, xp);
    }
}
