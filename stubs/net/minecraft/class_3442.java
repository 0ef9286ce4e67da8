// Stand-in for Minecraft 1.20.1's ServerStatHandler (class_3442): stat counters.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3442 {
    private final Map<class_3445<?>, Integer> counts = new HashMap<>();

    public int method_15025(class_3445<?> stat) { return counts.getOrDefault(stat, 0); }
    /**
     * Sums uncapped; the game caps at Integer.MAX_VALUE.
     */
    public void increaseStat(class_3445<?> stat, int amount) { counts.merge(stat, amount, Integer::sum); }
}
