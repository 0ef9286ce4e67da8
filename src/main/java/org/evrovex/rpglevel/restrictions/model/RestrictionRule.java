/*
 * Describes one restriction: an action kind, the item and block ids and tags it covers, a minimum
 * level per skill id, and the message text.
 */
package org.evrovex.rpglevel.restrictions.model;

import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;

/** Bir yasak kuralı. */
public record RestrictionRule(
        Action action,
        Set<class_2960> itemIds,
        Set<class_2960> itemTags,
        Set<class_2960> blockIds,
        Set<class_2960> blockTags,
        Map<class_2960, Integer> requirements, // skillId -> minLevel
        String message
) {
    public enum Action { USE_ITEM, USE_BLOCK, ATTACK_BLOCK, ATTACK_ENTITY, BREAK_BLOCK, PLACE_BLOCK, EQUIP_ITEM }
}
