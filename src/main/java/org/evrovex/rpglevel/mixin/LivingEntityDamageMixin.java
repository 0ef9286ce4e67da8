/*
 * Hooks class_1309.damage at HEAD and RETURN to measure the health actually lost, then awards
 * skill XP and applies level-scaled benefits. The HEAD hook stores health in a per-entity field
 * that the RETURN hook reads, so the two work as a pair on the same call. Damage from a class_1667
 * or class_1671 owned by a class_3222 goes to archery; otherwise a class_3222 attacker gets combat
 * XP, and both deal extra damage scaled by level. A class_3222 victim gains defense XP from
 * non-player class_1309 attackers and heals back part of the loss.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1667;
import net.minecraft.class_1671;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    /**
     * One field per entity, written at HEAD of each damage call and read at RETURN of the same
     * call.
     */
    @Unique private float rpglevel$preDamageHealth;

    @Inject(method = "damage", at = @At("HEAD"))
    private void rpglevel$capturePreDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        this.rpglevel$preDamageHealth = self.method_6032();
    }

    @Inject(method = "damage", at = @At("RETURN"))
    private void rpglevel$onDamaged(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 victim = (class_1309) (Object) this;
        if (victim.method_37908().method_8608()) return;
        if (!cir.getReturnValue()) return; // damage not applied
        float post = victim.method_6032();
        // Delta is the health lost, not the requested amount: 20 before and 14 after gives 6,
        // whatever amount was passed.
        float delta = Math.max(0, rpglevel$preDamageHealth - post);
        if (delta <= 0) return;

        class_1297 srcAttacker = source.method_5529();
        class_1297 direct = source.method_5526();

        // Archery takes priority: when a projectile owner is found, the combat branch is skipped
        // even if method_5529 is also a class_3222.
        class_3222 archeryPlayer = rpglevel$findArcheryPlayer(direct);

        // Rounds to nearest and floors at 1, so a loss of 0.3 still gives 1 XP and 6.5 gives 7.
        long xp = Math.max(1, Math.round(delta));

        if (archeryPlayer != null) {
            Rpglevel.awardXp(archeryPlayer, Rpglevel.SK_ARCHERY, xp);
            rpglevel$applyDamageBonus(archeryPlayer, Rpglevel.SK_ARCHERY,
                    RpgGeneralConfig.get().benefits.archeryDamageBonusMax, victim, post, delta, source);
        } else if (srcAttacker instanceof class_3222 playerAttacker) {
            Rpglevel.awardXp(playerAttacker, Rpglevel.SK_COMBAT, xp);
            rpglevel$applyDamageBonus(playerAttacker, Rpglevel.SK_COMBAT,
                    RpgGeneralConfig.get().benefits.combatDamageBonusMax, victim, post, delta, source);
        }

        // Runs after the attacker bonus: delta is the loss captured before that bonus, and the
        // heal-back starts from the victim's current health, so the bonus stays.
        if (victim instanceof class_3222 playerVictim) {
            // Hits with no class_1309 attacker, or with a class_1657 attacker, give no defense XP,
            // but the heal-back below still applies.
            if (srcAttacker instanceof class_1309 && !(srcAttacker instanceof class_1657)) {
                // Award defense XP for damage taken from non-player attackers only
                long xpDef = Math.max(1, Math.round(delta));
                Rpglevel.awardXp(playerVictim, Rpglevel.SK_DEFENSE, xpDef);
            }
            // Defense mitigation: convert a portion of incoming damage to healing
            int dLvl = org.evrovex.rpglevel.player.PlayerSkills.of(playerVictim.method_5667()).getLevel(Rpglevel.SK_DEFENSE);
            double maxD = RpgGeneralConfig.get().benefits.defenseMitigationMax;
            // The reduction is maxD spread evenly over the skill's max level, using 50 when the
            // skill is not registered: with 0.9 over 50 levels, level 25 reduces by 0.45.
            int maxLvlD = org.evrovex.rpglevel.skills.SkillRegistry.get(Rpglevel.SK_DEFENSE)
                    .map(def -> def.maxLevel()).orElse(50);
            double perLvlD = maxLvlD > 0 ? (maxD / maxLvlD) : 0.0;
            double reduce = Math.min(maxD, dLvl * perLvlD);
            if (reduce > 0) {
                // For example 10 damage at 0.9 reduction heals 9, with health capped at
                // victim.method_6063(); a victim that the hit killed is not healed.
                float healBack = (float) (delta * reduce);
                if (healBack > 0 && !victim.method_29504()) {
                    victim.method_6033(Math.min(victim.method_6063(), victim.method_6032() + healBack));
                }
            }
        }
    }

    /**
     * Returns the class_3222 owner of a class_1667 or class_1671 direct source, and null for any
     * other direct entity or owner.
     */
    @Unique
    private class_3222 rpglevel$findArcheryPlayer(class_1297 direct) {
        if (direct instanceof class_1667 arrow) {
            class_1297 owner = arrow.method_24921();
            if (owner instanceof class_3222 sp) return sp;
        }
        if (direct instanceof class_1671 firework) {
            class_1297 owner = firework.method_24921();
            if (owner instanceof class_3222 sp) return sp;
        }
        return null;
    }

    @Unique
    private void rpglevel$applyDamageBonus(class_3222 player, class_2960 skillId, double maxBenefit,
                                           class_1309 victim, float post, float delta, class_1282 source) {
        // The bonus fraction grows linearly with level: with maxBenefit 4.0 over 50 levels, level
        // 10 gives 0.8, so a loss of 5 takes another 4 off post.
        if (player == null || victim == null || delta <= 0) return;
        int lvl = org.evrovex.rpglevel.player.PlayerSkills.of(player.method_5667()).getLevel(skillId);
        int maxLvl = org.evrovex.rpglevel.skills.SkillRegistry.get(skillId)
                .map(def -> def.maxLevel()).orElse(50);
        double perLvl = maxLvl > 0 ? (maxBenefit / maxLvl) : 0.0;
        double bonus = Math.min(maxBenefit, lvl * perLvl);
        if (bonus <= 0) return;
        float extra = (float) (delta * bonus);
        // Health is set directly and floored at 0, and nothing is done when victim.method_29504()
        // is true. A bonus that kills goes through the game's death handling (loot, XP, events).
        if (extra > 0 && !victim.method_29504()) {
            // Subtracts from post, the health right after the original hit, rather than reading
            // health again.
            victim.method_6033(Math.max(0.0f, post - extra));
            if (victim.method_29504()) victim.method_6078(source);
        }
    }
}
