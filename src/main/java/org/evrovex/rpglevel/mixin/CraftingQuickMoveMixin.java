/*
 * Awards crafting XP when a class_3222 player shift-clicks the result slot of a class_1714
 * handler, reading the moved stack from quickMove's return value at TAIL.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1714;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.util.XpAwardGuards;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1714.class)
public abstract class CraftingQuickMoveMixin {
    @Inject(method = "quickMove", at = @At("TAIL"))
    private void rpglevel$awardOnQuickMove(class_1657 player, int index, CallbackInfoReturnable<class_1799> cir) {
        if (!(player instanceof class_3222 sp)) return;
        // Only award when shift-clicking from the crafting RESULT slot (slot 0) for this handler
        if (index != 0) return;
        class_1799 moved = cir.getReturnValue();
        if (moved == null || moved.method_7960()) return;
        // Shares the "crafting" guard key with CraftingResultSlotMixin, which awards on taking
        // items from the result slot; a true result skips this award.
        if (XpAwardGuards.alreadyAwardedThisTick(sp, "crafting")) return;
        // No config rate applies here: XP equals the moved item count, so moving 4 items gives 4
        // XP.
        long xp = moved.method_7947();
        Rpglevel.awardXp(sp, Rpglevel.SK_CRAFTING, xp);
    }
}
