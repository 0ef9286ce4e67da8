/*
 * Grants Crafting XP to a server player who quick-moves slot 0 of class_1723. The XP is one point
 * per item in the stack that quickMove returns.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.util.XpAwardGuards;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1723.class)
public abstract class PlayerCraftingQuickMoveMixin {
    @Inject(method = "quickMove", at = @At("TAIL"), cancellable = false)
    private void rpglevel$awardOnQuickMove(class_1657 player, int index, CallbackInfoReturnable<class_1799> cir) {
        if (!(player instanceof class_3222 sp)) return;
        if (index != 0) return; // only result slot
        class_1799 moved = cir.getReturnValue();
        // An empty return means nothing was moved, so no XP is given.
        if (moved == null || moved.method_7960()) return;
        // This skips the award when XpAwardGuards reports a "crafting" award for this player in
        // the current tick.
        if (XpAwardGuards.alreadyAwardedThisTick(sp, "crafting")) return;
        // For example, a returned stack of 4 items gives 4 XP.
        long xp = moved.method_7947();
        Rpglevel.awardXp(sp, Rpglevel.SK_CRAFTING, xp);
    }
}
