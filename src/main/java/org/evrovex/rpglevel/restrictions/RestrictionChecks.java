/*
 * Decides whether an item may be equipped. The client side finds a matching EQUIP_ITEM rule and
 * compares its skill requirements with the locally cached levels. The server side passes the
 * decision to RestrictionEngine.
 */
package org.evrovex.rpglevel.restrictions;

import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.restrictions.model.RestrictionRule;

public final class RestrictionChecks {

    private RestrictionChecks() {}

    /** Côté CLIENT : true si un niveau requis n'est pas atteint (équipement bloqué). */
    public static boolean clientBlocksEquip(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        // Any failure during the rule lookup or the level checks counts as not blocked.
        try {
            RestrictionRule rule = RestrictionEngine.get()
                    .findMatchForItem(stack.method_7909(), RestrictionRule.Action.EQUIP_ITEM);
            // No rule, or a rule without requirements, leaves the item free to equip.
            if (rule == null || rule.requirements() == null || rule.requirements().isEmpty()) return false;

            // One unmet requirement is enough to block; for example, a rule needing level 5 blocks
            // when the cache reports 3.
            for (Map.Entry<class_2960, Integer> e : rule.requirements().entrySet()) {
                int lvl = ClientSkillsCache.getLevel(e.getKey());
                if (lvl < e.getValue()) return true; // bloqué
            }
            return false; // autorisé
        } catch (Throwable t) { return false; }
    }

    /** Côté SERVEUR : délègue au moteur de restrictions. */
    public static boolean serverAllowsEquip(class_3222 sp, class_1304 slot, class_1799 stack) {
        // A missing player, slot or item, or an empty stack, is allowed without asking the engine.
        if (sp == null || slot == null || stack == null || stack.method_7960()) return true;
        return RestrictionEngine.get().onEquipItem(sp, slot, stack);
    }
}
