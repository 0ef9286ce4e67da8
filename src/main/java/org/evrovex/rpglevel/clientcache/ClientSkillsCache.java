/*
 * Holds the latest skill levels per id in one shared map that setSnapshot replaces whole. Every
 * access locks on the map, so getLevel and copyLevels never see a half-replaced snapshot.
 */
package org.evrovex.rpglevel.clientcache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class ClientSkillsCache {
    private ClientSkillsCache() {}

    private static final Map<class_2960, Integer> LEVELS = new HashMap<>();

    public static void setSnapshot(Map<class_2960, Integer> levels) {
        synchronized (LEVELS) {
            LEVELS.clear();
            LEVELS.putAll(levels);
        }
    }

    public static int getLevel(class_2960 id) {
        synchronized (LEVELS) {
            // An id absent from the last snapshot reads as level 0.
            return LEVELS.getOrDefault(id, 0);
        }
    }

    public static Map<class_2960, Integer> copyLevels() {
        synchronized (LEVELS) {
            return Collections.unmodifiableMap(new HashMap<>(LEVELS));
        }
    }
}
