/*
 * Keeps skill definitions by id in one static concurrent map. clearAndRegister replaces the whole
 * set, and putOrReplace merges into it. Lookups return an Optional or a copied list of ids.
 */
package org.evrovex.rpglevel.skills;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

import org.evrovex.rpglevel.util.RpgLogger;

/** Yetenek tanımları deposu (thread-safe). */
public final class SkillRegistry {
    private SkillRegistry() {}

    /**
     * A later definition with the same id overwrites the earlier one.
     */
    private static final Map<class_2960, SkillDefinition> SKILLS = new ConcurrentHashMap<>();

    public static void bootstrap() {
        RpgLogger.info("SkillRegistry ready (awaiting config load).");
    }

    public static void clearAndRegister(Collection<SkillDefinition> defs) {
        SKILLS.clear();
        for (SkillDefinition d : defs) SKILLS.put(d.id(), d);
        RpgLogger.info("Registered " + SKILLS.size() + " skills.");
    }

    public static void putOrReplace(Collection<SkillDefinition> defs) {
        for (SkillDefinition d : defs) SKILLS.put(d.id(), d);
        // The first count is defs.size(), which includes replaced and repeated ids, so it can
        // exceed the number of new entries.
        RpgLogger.info("Updated " + defs.size() + " skills (total now " + SKILLS.size() + ").");
    }

    public static Optional<SkillDefinition> get(class_2960 id) {
        return Optional.ofNullable(SKILLS.get(id));
    }

    public static List<class_2960> allIdsSnapshot() {
        // A new ArrayList, so callers may sort it, as RpgCommands does, without touching the map.
        return new ArrayList<>(SKILLS.keySet());
    }
}
