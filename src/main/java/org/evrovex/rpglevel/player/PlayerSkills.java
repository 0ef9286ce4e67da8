/*
 * Keeps each player's per-skill level and xp, plus unspent points, in a static cache keyed by
 * UUID. It copies that state to and from the player's NBT under a single key. of creates an empty
 * record on first lookup, so callers never get null. addXp and setLevel both look the skill up in
 * SkillRegistry, ignore unknown skills, move along the definition's xp curve and cap the level at
 * its maxLevel.
 */
package org.evrovex.rpglevel.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.skills.SkillDefinition;
import org.evrovex.rpglevel.skills.SkillRegistry;

public final class PlayerSkills {

    private static final String NBT_KEY = "rpglevel:skills";
    /**
     * Shared across threads by all callers; entries stay until clearRuntimeCache. Reading
     * persistence overwrites an existing entry's fields in place rather than replacing the entry.
     */
    private static final Map<UUID, PlayerSkills> CACHE = new ConcurrentHashMap<>();

    public static void bootstrap() {}
    public static void clearRuntimeCache() { CACHE.clear(); }
    public static PlayerSkills of(UUID uuid) { return CACHE.computeIfAbsent(uuid, u -> new PlayerSkills()); }



    public static final class LevelXp {
        public int level;
        public long xp;
        public LevelXp(int level, long xp) { this.level = level; this.xp = xp; }
    }

    private final Map<class_2960, LevelXp> data = new ConcurrentHashMap<>();
    private int availablePoints = 0;
    private boolean allMaxAnnounced = false;

    /**
     * Clears the skills and the points; the allMaxAnnounced flag is left unchanged.
     */
    public void resetAll() { data.clear(); availablePoints = 0; }

    public static void onPlayerWritePersist(class_3222 player, class_2487 nbt) {
        class_2487 root = new class_2487();
        PlayerSkills ps = of(player.method_5667());
        // Each skill becomes a compound named by its id string, holding level and xp. The two
        // bookkeeping fields use a __ prefix, and the reader tells them apart from skills by their
        // missing colon.
        for (var e : ps.data.entrySet()) {
            class_2487 one = new class_2487();
            one.method_10569("level", e.getValue().level);
            one.method_10544("xp", e.getValue().xp);
            root.method_10566(e.getKey().toString(), one);
        }
        root.method_10569("__points", ps.availablePoints);
        root.method_10556("__allMaxAnnounced", ps.allMaxAnnounced);
        nbt.method_10566(NBT_KEY, root);
    }

    public static void onPlayerReadPersist(class_3222 player, class_2487 nbt) {
        PlayerSkills ps = of(player.method_5667());
        // A player with no saved key starts from an empty record.
        if (!nbt.method_10545(NBT_KEY)) { ps.resetAll(); return; }
        class_2487 root = nbt.method_10562(NBT_KEY);
        // Clearing first drops any earlier skills that are absent from the save.
        ps.data.clear();

        ps.availablePoints = root.method_10550("__points");
        ps.allMaxAnnounced = root.method_10577("__allMaxAnnounced");

        for (String key : root.method_10541()) {
            if (!key.contains(":")) continue; // ignore les __x
            class_2487 one = root.method_10562(key);
            ps.data.put(new class_2960(key),
                    new LevelXp(one.method_10550("level"), one.method_10537("xp")));
        }
    }

    /**
     * Skills that were never touched read as level 0 and xp 0.
     */
    public int  getLevel(class_2960 skill) { var lx = data.get(skill); return lx == null ? 0 : lx.level; }
    public long getXp(class_2960 skill) { var lx = data.get(skill); return lx == null ? 0L : lx.xp; }

    public void addXp(class_2960 skill, long amount) {
        var defOpt = SkillRegistry.get(skill);
        if (defOpt.isEmpty()) return;
        var def = defOpt.get();

        var lx = data.computeIfAbsent(skill, k -> new LevelXp(0, 0));
        // A negative amount can lower xp but not below 0. The level is not walked down, because
        // the loop below only climbs from the current level.
        lx.xp = Math.max(0, lx.xp + amount);

        int newLevel = lx.level;
        // Climbs the curve while xp meets the next key's requirement. For example, curve {1:100,
        // 2:250, 3:500} starting at level 0 with 300 xp reaches level 2 and stops at 500; the
        // result is then capped at maxLevel.
        while (true) {
            var next = def.xpCurve().higherEntry(newLevel);
            if (next == null) break;
            if (lx.xp >= next.getValue()) newLevel = next.getKey();
            else break;
        }
        lx.level = Math.min(newLevel, def.maxLevel());
    }

    public void setLevel(class_2960 skill, int level) {
        var defOpt = SkillRegistry.get(skill);
        if (defOpt.isEmpty()) return;
        var def = defOpt.get();

        var lx = data.computeIfAbsent(skill, k -> new LevelXp(0, 0));
        lx.level = Math.max(0, Math.min(level, def.maxLevel()));

        // Ramène l'XP dans l'intervalle du niveau choisi
        long lower = 0L;
        // Only an exact curve entry for the chosen level sets the lower bound; otherwise the bound
        // stays 0.
        Long req = def.xpCurve().get(lx.level);
        if (req != null) lower = req;

        long upper = Long.MAX_VALUE;
        var next = def.xpCurve().higherEntry(lx.level);
        // The upper bound is one below the next level's requirement, never under the lower bound,
        // and at the top of the curve xp has no upper bound. For example, curve {1:100, 2:250}
        // with setLevel 1 and xp 900 leaves xp at 249.
        if (next != null) upper = Math.max(lower, next.getValue() - 1);

        lx.xp = Math.max(lower, Math.min(lx.xp, upper));
    }

    public int getAvailablePoints() { return availablePoints; }
}
