/*
 * Multiplies the speed returned by getBlockBreakingSpeed by a level-based bonus for the held tool.
 * class_1810 and class_1821 use Mining and class_1743 uses Woodcutting. Server players read levels
 * from PlayerSkills and other players read them from ClientSkillsCache, so the same formula runs
 * on both sides.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1821;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1657.class, priority = 1)
public abstract class PlayerMiningSpeedMixin {
    @SuppressWarnings("unused")
    @Inject(method = "getBlockBreakingSpeed", at = @At("RETURN"), cancellable = true)
    private void rpglevel$boostBreakingSpeed(class_2680 state, CallbackInfoReturnable<Float> cir) {
        class_1657 self = (class_1657) (Object) this;
        class_1799 held = self.method_6047();
        float base = cir.getReturnValue();
        // A zero or negative speed is left untouched.
        if (base <= 0.0f) return;
        double bonus = 0.0;
        boolean isServer = self instanceof class_3222;
        if (held.method_7909() instanceof class_1810 || held.method_7909() instanceof class_1821) {
            // Mining speed: scaled over levels 1..50 up to the configured max
            int lvl = isServer ? PlayerSkills.of(((class_3222) self).method_5667()).getLevel(Rpglevel.SK_MINING) : ClientSkillsCache.getLevel(Rpglevel.SK_MINING);
            // Only apply speed bonus up to level 50; higher levels apply no extra
            int effective = Math.max(0, Math.min(49, lvl - 1));
            double max = RpgGeneralConfig.get().benefits.miningSpeedBonusMax;
            bonus = max * effective / 49.0;
        } else if (held.method_7909() instanceof class_1743) {
            // Woodcutting axe speed: linear per level up to the configured max
            int lvl = isServer ? PlayerSkills.of(((class_3222) self).method_5667()).getLevel(Rpglevel.SK_WOODCUTTING) : ClientSkillsCache.getLevel(Rpglevel.SK_WOODCUTTING);
            double max = RpgGeneralConfig.get().benefits.woodcuttingSpeedBonusMax;
            int maxLvl = SkillRegistry.get(Rpglevel.SK_WOODCUTTING).map(def -> def.maxLevel()).orElse(50);
            // If maxLvl is 0 there is no bonus.
            double perLvl = maxLvl > 0 ? (max / maxLvl) : 0.0;
            // For example, max 0.5 with maxLvl 50 at level 30 gives 0.3. Levels past maxLvl stay
            // at max.
            bonus = Math.min(max, lvl * perLvl);
        }
        if (bonus > 0.0) {
            // For example, base 4.0 with bonus 0.3 returns 5.2.
            cir.setReturnValue((float) (base * (1.0 + bonus)));
        }
    }
}
