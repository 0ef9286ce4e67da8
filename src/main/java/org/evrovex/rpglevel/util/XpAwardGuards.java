package org.evrovex.rpglevel.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Per-tick guard to avoid double XP awards for the same player/action when
 * multiple event paths fire within the same server tick.
 */
public final class XpAwardGuards {
    private XpAwardGuards() {}

    // playerUUID -> (actionKey -> lastTick)
    private static final Map<UUID, Map<String, Long>> LAST_TICK = new HashMap<>();

    /**
     * Returns true if the player or key is null, or if the same key was already
     * seen for this player in the current world tick. Otherwise records the tick
     * and returns false.
     */
    public static boolean alreadyAwardedThisTick(class_3222 sp, String key) {
        // Null input returns true, the same as "already seen this tick".
        if (sp == null || key == null) return true;
        // Uses the world's time as the tick, so the guard resets when that time moves on.
        long tick = sp.method_37908().method_8510();
        UUID id = sp.method_5667();
        // Keeps only the last tick per key, so one entry per player and key. A later tick
        // overwrites it.
        Map<String, Long> per = LAST_TICK.computeIfAbsent(id, k -> new HashMap<>());
        Long last = per.get(key);
        // last is unboxed here, so the comparison is by value, not by reference.
        if (last != null && last == tick) {
            return true;
        }
        per.put(key, tick);
        return false;
    }
}
