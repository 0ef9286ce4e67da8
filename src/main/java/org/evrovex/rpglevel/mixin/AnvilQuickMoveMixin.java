/*
 * Awards crafting XP when a class_3222 player takes the output of a class_1706 handler, at the end
 * of onTakeOutput, scaled by the size of the taken stack.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1706.class)
public abstract class AnvilQuickMoveMixin {
    @Inject(method = "onTakeOutput", at = @At("TAIL"))
    private void rpglevel$awardCraftingOnAnvil(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (!(player instanceof class_3222 sp)) return;
        if (stack == null || stack.method_7960()) return;
        if (org.evrovex.rpglevel.util.XpAwardGuards.alreadyAwardedThisTick(sp, "anvil")) return;
        // A negative rate clamps to 0; the default 15 per item on a single taken item gives 15 XP.
        // The "anvil" guard key is the same one ForgingQuickMoveMixin checks.
        int perItem = Math.max(0, org.evrovex.rpglevel.config.RpgGeneralConfig.get().xp.craftingAnvilPerItemXp);
        long xp = (long) perItem * stack.method_7947();
        org.evrovex.rpglevel.Rpglevel.awardXp(sp, org.evrovex.rpglevel.Rpglevel.SK_CRAFTING, xp);
    }
}
