/*
 * Awards crafting XP for shift-clicking results out of class_4861 handlers. Only class_1706 at
 * index 2 and class_4862 at index 3 count; other subtypes return early. The subtype picks both the
 * guard key and the per-item rate.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_4861;
import net.minecraft.class_4862;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4861.class)
public abstract class ForgingQuickMoveMixin {
    @Inject(method = "quickMove", at = @At("TAIL"))
    private void rpglevel$awardCraftingOnAnvilShift(class_1657 player, int index, CallbackInfoReturnable<class_1799> cir) {
        if (!(player instanceof class_3222 sp)) return;
        // Only handle anvil output (index 2) and smithing output (index 3)
        boolean smithing = (Object) this instanceof class_4862;
        if (!((Object) this instanceof class_1706) && !smithing) return;
        // A class_4862 handler with index 2, for example, returns here, since only index 3 counts
        // for it.
        if (index != (smithing ? 3 : 2)) return;
        class_1799 moved = cir.getReturnValue();
        if (moved == null || moved.method_7960()) return;
        // Same "anvil" and "smithing" guard keys as AnvilQuickMoveMixin and SmithingTakeOutputMixin;
        // a true result skips the award.
        if (org.evrovex.rpglevel.util.XpAwardGuards.alreadyAwardedThisTick(sp, smithing ? "smithing" : "anvil")) return;
        // Both rates clamp to 0 and are multiplied as long: the default 15 per item on 1 moved
        // item gives 15 XP.
        var xpConfig = org.evrovex.rpglevel.config.RpgGeneralConfig.get().xp;
        int perItem = Math.max(0, smithing ? xpConfig.craftingSmithingPerItemXp : xpConfig.craftingAnvilPerItemXp);
        long xp = (long) perItem * moved.method_7947();
        org.evrovex.rpglevel.Rpglevel.awardXp(sp, org.evrovex.rpglevel.Rpglevel.SK_CRAFTING, xp);
    }
}
