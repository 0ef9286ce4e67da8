package org.evrovex.rpglevel.util;

import java.util.UUID;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillRegistry;

public final class SkillBenefits {
    private SkillBenefits() {}

    // Stable modifier UUIDs to avoid duplicates across refreshes
    private static final UUID AGILITY_SPEED_UUID = UUID.fromString("9e1d4e9e-6f6a-4f3d-9c8f-5b1c2b8e0a11");
    private static final UUID HEALING_HEALTH_UUID = UUID.fromString("0d1c1f60-0f64-4a3f-9a2f-8d9c1e2f3a44");
    private static final UUID LUCK_UUID = UUID.fromString("7c2a1b9e-0a4d-4b9b-b3c5-22f4f0f6a9d1");

    /**
     * Apply/refresh benefit modifiers based on current levels.
     * Designed to be safe to call repeatedly.
     */
    public static void apply(class_3222 sp) {
        // Safe to repeat because each attribute's old modifier is removed before the new one is
        // added.
        PlayerSkills ps = PlayerSkills.of(sp.method_5667());

        // Agility -> movement speed
        int agi = ps.getLevel(Rpglevel.SK_AGILITY);
        // 0.002 per level; level 50 gives 0.10, the cap. For example, level 20 gives 0.04.
        double speedBonus = Math.min(0.10, agi * 0.002); // cap +0.1
        applyAdditive(sp, class_5134.field_23719, AGILITY_SPEED_UUID, speedBonus, "rpglevel_agility_speed");

        // Healing -> max health bonus (configurable)
        int heal = ps.getLevel(Rpglevel.SK_HEALING);
        // A negative config value is treated as 0, so healing never lowers max health.
        double maxHealthBonus = Math.max(0, RpgGeneralConfig.get().benefits.healingExtraHealthMax);
        // Without a healing definition, max level 50 is assumed for the per-level split.
        int maxLvlHeal = SkillRegistry.get(Rpglevel.SK_HEALING).map(def -> def.maxLevel()).orElse(50);
        // Spreads the configured bonus over the max level. For example, 10.0 over 50 levels gives
        // 0.2 per level, so level 25 gives 5.0. A max level of 0 or less gives no bonus.
        double perLvlHealth = maxLvlHeal > 0 ? (maxHealthBonus / maxLvlHeal) : 0.0;
        // The cap keeps levels above the definition's max from exceeding the configured bonus.
        double extraHealth = Math.min(maxHealthBonus, heal * perLvlHealth); // scale to config max
        applyAdditive(sp, class_5134.field_23716, HEALING_HEALTH_UUID, extraHealth, "rpglevel_healing_hearts");
        // Clamp current health so it doesn't exceed new max
        if (sp.method_6032() > sp.method_6063()) sp.method_6033(sp.method_6063());

        // Luck -> luck attribute
        int luckLv = ps.getLevel(Rpglevel.SK_LUCK);
        // 0.02 per level, capped at 1.0, which is reached at level 50.
        double extraLuck = Math.min(1.0, luckLv * 0.02); // e.g., +1.0 at 50 => similar to Luck I
        applyAdditive(sp, class_5134.field_23726, LUCK_UUID, extraLuck, "rpglevel_luck");
    }

    private static void applyAdditive(class_3222 sp, class_1320 attr, UUID uuid, double amount, String name) {
        class_1324 inst = sp.method_5996(attr);
        if (inst == null) return;
        // Looks up the modifier by its fixed UUID. If the existing one is not removed first,
        // adding a modifier with the same UUID again can fail or stack.
        class_1322 prev = inst.method_6199(uuid);
        if (prev != null) inst.method_6202(prev);
        // A zero amount leaves no modifier behind, so a level-0 skill has no effect on the
        // attribute.
        if (amount != 0) {
            inst.method_26837(new class_1322(uuid, name, amount, class_1322.class_1323.field_6328));
        }
    }
}
