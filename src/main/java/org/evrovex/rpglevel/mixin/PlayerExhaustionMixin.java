/*
 * Reduces exhaustion for server players by their Endurance level. The original addExhaustion is
 * cancelled and the scaled amount is handed straight to method_7583. Other players and level 0
 * fall through to the unchanged call.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerExhaustionMixin {
    @SuppressWarnings("unused")
    @Inject(method = "addExhaustion", at = @At("HEAD"), cancellable = true)
    private void rpglevel$reduceExhaustion(float exhaustion, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        if (!(self instanceof class_3222 sp)) return;
        // An invulnerable player takes no exhaustion: the original call, left to run, skips it.
        if (sp.method_31549().field_7480) return;
        int lvl = PlayerSkills.of(sp.method_5667()).getLevel(Rpglevel.SK_ENDURANCE);
        if (lvl <= 0) return;
        double max = RpgGeneralConfig.get().benefits.enduranceExhaustionReductionMax;
        int maxLvl = SkillRegistry.get(Rpglevel.SK_ENDURANCE).map(def -> def.maxLevel()).orElse(50);
        // If maxLvl is 0, perLvl is 0 and the factor stays 1.
        double perLvl = maxLvl > 0 ? (max / maxLvl) : 0.0;
        // For example, max 0.5 and maxLvl 50 give 0.01 per level. Level 20 gives a factor of 0.8,
        // so 0.1 exhaustion becomes 0.08. Above maxLvl the reduction stays capped at max.
        float factor = 1.0f - (float) Math.min(max, lvl * perLvl);
        float adjusted = exhaustion * factor;
        // The original is cancelled, so the amount is added only once, scaled.
        ci.cancel();
        self.method_7344().method_7583(adjusted);
    }
}
