/*
 * Holds one skill's id, level cap, level-to-XP curve, attributes and two texts as an immutable
 * record.
 */
package org.evrovex.rpglevel.skills;

import java.util.Collections;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import net.minecraft.class_2960;

/** Skill tanımı. */
public record SkillDefinition(
        class_2960 id,
        int maxLevel,
        // level -> xp
        NavigableMap<Integer, Long> xpCurve,
        Map<String, Double> attributes,
        String description,
        String howTo
) {
    public SkillDefinition(class_2960 id, int maxLevel, NavigableMap<Integer, Long> xpCurve, Map<String, Double> attributes, String description, String howTo) {
        this.id = id;
        this.maxLevel = maxLevel;
        // A sorted copy keyed by level, so lookups by level work whatever map type the caller
        // passes, and later changes to that map don't reach it.
        this.xpCurve = Collections.unmodifiableNavigableMap(new TreeMap<>(xpCurve));
        // Map.copyOf throws a NullPointerException on a null key or value.
        this.attributes = Map.copyOf(attributes);
        // Null text becomes "", so readers need no null check.
        this.description = description == null ? "" : description;
        this.howTo = howTo == null ? "" : howTo;
    }
}
