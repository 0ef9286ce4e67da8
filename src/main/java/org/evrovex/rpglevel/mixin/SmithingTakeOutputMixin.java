package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_4862;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4862.class)
public abstract class SmithingTakeOutputMixin {
    // The smithing output slot calls only onTakeOutput when taken, never Slot.onTakeItem.
    @Inject(method = "onTakeOutput", at = @At("TAIL"))
    private void rpglevel$awardCraftingOnSmithing(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (!(player instanceof class_3222 sp)) return;
        if (stack == null || stack.method_7960()) return;
        // Shares the "smithing" guard key with ForgingQuickMoveMixin; a true result skips the award.
        if (org.evrovex.rpglevel.util.XpAwardGuards.alreadyAwardedThisTick(sp, "smithing")) return;
        int perItem = Math.max(0, org.evrovex.rpglevel.config.RpgGeneralConfig.get().xp.craftingSmithingPerItemXp);
        long xp = (long) perItem * stack.method_7947();
        org.evrovex.rpglevel.Rpglevel.awardXp(sp, org.evrovex.rpglevel.Rpglevel.SK_CRAFTING, xp);
    }
}
