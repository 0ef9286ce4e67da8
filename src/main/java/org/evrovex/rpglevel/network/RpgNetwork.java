/*
 * Builds each player's skill snapshot and registers the server-side handlers that send it. Both
 * registered channels, the snapshot request and the invest channel, reply by scheduling
 * sendSnapshot on the server. sendSnapshot reads the player's PlayerSkills and walks every
 * registered skill in id-string order. It writes the available points, the skill count and six
 * values per skill into one packet, then sends it on SNAPSHOT.
 */
package org.evrovex.rpglevel.network;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillDefinition;
import org.evrovex.rpglevel.skills.SkillRegistry;

public final class RpgNetwork {

    /**
     * REQ_SNAPSHOT and INVEST are the channels the handlers below listen on; SNAPSHOT is the
     * channel the reply goes out on.
     */
    public static final class_2960 REQ_SNAPSHOT = new class_2960("rpglevel", "request_snapshot");
    public static final class_2960 SNAPSHOT     = new class_2960("rpglevel", "skills_snapshot");
    public static final class_2960 INVEST       = new class_2960("rpglevel", "invest_skill");

    private RpgNetwork() {}

    public static void registerServerReceivers() {
        // The handlers never read the incoming buffer and pass the work to server.execute, so
        // skill data is read on the server thread and not the network thread.
        ServerPlayNetworking.registerGlobalReceiver(REQ_SNAPSHOT,
                (server, player, handler, buf, sender) -> server.execute(() -> sendSnapshot(player)));
        ServerPlayNetworking.registerGlobalReceiver(INVEST,
                (server, player, handler, buf, sender) -> server.execute(() -> sendSnapshot(player)));
    }

    public static void sendSnapshot(class_3222 player) {
        PlayerSkills ps = PlayerSkills.of(player.method_5667());

        List<class_2960> ids = SkillRegistry.allIdsSnapshot();
        // The list is sorted in place by the id's string form, so the per-skill records come out
        // in the same order on every send.
        ids.sort(Comparator.comparing(class_2960::toString));

        class_2540 out = PacketByteBufs.create();
        // The packet holds the points, then the skill count, then for each skill its id, level,
        // xp, max level, current threshold and next threshold, in that order; a reader must
        // consume the values the same way.
        out.method_10804(ps.getAvailablePoints());
        out.method_10804(ids.size());

        for (class_2960 id : ids) {
            int lvl = ps.getLevel(id);
            long xp = ps.getXp(id);

            var defOpt = SkillRegistry.get(id);
            // A skill with no definition reports max 0, a current threshold of 0 and a next
            // threshold equal to its current xp.
            int max = defOpt.map(SkillDefinition::maxLevel).orElse(0);

            // Seuil courant & prochain
            long prevReq = 0L;
            long nextReq = xp;
            if (defOpt.isPresent()) {
                SkillDefinition def = defOpt.get();
                // The level is capped at maxLevel only when maxLevel is positive, then floored at
                // 0; for example level 7 with maxLevel 5 uses 5 for the curve lookups.
                int clampedLevel = Math.max(0, def.maxLevel() > 0 ? Math.min(lvl, def.maxLevel()) : lvl);
                // floorEntry gives the requirement of the highest curve key at or below the level,
                // and higherEntry gives the requirement of the first key above it.
                var floor  = def.xpCurve().floorEntry(clampedLevel);
                var higher = def.xpCurve().higherEntry(clampedLevel);
                prevReq = (floor != null) ? floor.getValue() : 0L;

                if (higher != null) {
                    nextReq = higher.getValue();
                } else if (clampedLevel >= max && max > 0) {
                    // At or past a positive max level both thresholds are equal, which marks the
                    // skill as full.
                    nextReq = prevReq;
                } else {
                    // Au-delà de la courbe : on prolonge avec le dernier écart connu
                    long step = 100L;
                    // Past the curve's last key, the gap between its last two entries is reused.
                    // For example, curve {1:100, 2:250} at level 3 with max 10 gives 250 + 150 =
                    // 400. With fewer than two entries, or a gap that is not positive, the step
                    // stays 100.
                    var last = def.xpCurve().lastEntry();
                    if (last != null) {
                        var beforeLast = def.xpCurve().lowerEntry(last.getKey());
                        if (beforeLast != null) {
                            long diff = last.getValue() - beforeLast.getValue();
                            if (diff > 0) step = diff;
                        }
                    }
                    nextReq = prevReq + step;
                }
            }

            out.method_10812(id);
            out.method_10804(lvl);
            out.method_10791(xp);
            out.method_10804(max);
            out.method_10791(prevReq); // minInLevel
            out.method_10791(nextReq); // maxInLevel
        }

        ServerPlayNetworking.send(player, SNAPSHOT, out);
    }
}
