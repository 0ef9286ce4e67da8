package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class LivingEntityHealMixin {
    /** Set at HEAD of heal and read at TAIL, so a heal that restores nothing gives no XP. */
    @Unique private float rpglevel$preHealHealth;

    @Inject(method = "heal", at = @At("HEAD"))
    private void rpglevel$capturePreHeal(float amount, CallbackInfo ci) {
        this.rpglevel$preHealHealth = ((class_1309) (Object) this).method_6032();
    }

    @SuppressWarnings("unused")
    @Inject(method = "heal", at = @At("TAIL"))
    private void rpglevel$onHeal(float amount, CallbackInfo ci) {
        // Zero or negative heals give no XP.
        if (amount <= 0) return;
        class_1309 self = (class_1309) (Object) this;
        // A dead entity, or one already at full health, is not healed and gets no XP.
        if (self.method_6032() <= rpglevel$preHealHealth) return;
        // Only class_3222 instances are tracked; other entities healing return here.
        if (!(self instanceof class_3222 sp)) return;
        // Healing: XP per amount healed (at least 1 if > 0)
        long xp = Math.max(1L, Math.round(amount / 2.0F));
        Rpglevel.awardXp(sp, Rpglevel.SK_HEALING, xp);
    }
}
