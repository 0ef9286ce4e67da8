/*
 * Registers the /rpglevel command tree on a Brigadier dispatcher. "get stats" and "list" have no
 * requires check, while set, addxp, reload and reset need method_9259(2). Handlers that touch
 * skills act on the source's own player from method_9207, keyed by its method_5667 value in
 * PlayerSkills. set and addxp pass the typed skill through normalizeSkillId and check it against
 * SkillRegistry. They then change the player's state and send a snapshot through RpgNetwork.
 * Handlers return 1 on success and 0 for an unknown skill.
 */
package org.evrovex.rpglevel.util;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgConfigLoader;
import org.evrovex.rpglevel.network.RpgNetwork;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillRegistry;

public final class RpgCommands {
    private RpgCommands() {}

    /**
     * Resolves a typed id in three tries: first as given, then with the same method_12832 part
     * under "rpglevel", then the first registered id in any namespace whose method_12832 part
     * matches. For example, an input with part mining finds rpglevel:mining on the second try.
     * Because the snapshot order is not fixed, which namespace wins the third try is not fixed
     * when several share a name. If nothing matches, the input comes back unchanged so the caller
     * can report it unknown.
     */
    private static class_2960 normalizeSkillId(class_2960 input) {
        // Eğer input zaten registry’de varsa olduğu gibi döndür
        if (SkillRegistry.get(input).isPresent()) return input;
        // Aksi halde rpglevel namespace’ine düşürerek dene
        class_2960 alt = new class_2960("rpglevel", input.method_12832());
        if (SkillRegistry.get(alt).isPresent()) return alt;
        // Then a skill of that name in another namespace, as the suggestions offer bare names
        for (class_2960 id : SkillRegistry.allIdsSnapshot()) if (id.method_12832().equals(input.method_12832())) return id;
        // Hâlâ yoksa input’u döndür (handler içinde unknown mesajı gösterilecek)
        return input;
    }

    /**
     * Builds every subcommand as a .then branch of one literal root. Branches carrying requires
     * are refused for sources failing the predicate.
     */
    public static void register(CommandDispatcher<class_2168> d) {
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("rpglevel")
                // alt ağaçlar aşağıda

                // /rpglevel get stats  (serbest erişim)
                .then(
                        class_2170.method_9247("get").then(
                                class_2170.method_9247("stats").executes(ctx -> {
                                    class_2168 src = ctx.getSource();
                                    var player = src.method_9207();
                                    var ps = PlayerSkills.of(player.method_5667());
                                    List<class_2960> ids = SkillRegistry.allIdsSnapshot();
                                    // Sorted by full string form so the output order is stable,
                                    // although the registry map has no order.
                                    ids.sort(Comparator.comparing(class_2960::toString));
                                    // An empty registry is reported but still returns 1, not a
                                    // failure.
                                    if (ids.isEmpty()) {
                                        src.method_9226(() -> class_2561.method_43470("No skills registered."), false);
                                        return 1;
                                    }
                                    // Sizes the builder for about 24 characters per skill line; it
                                    // grows if lines are longer.
                                    StringBuilder sb = new StringBuilder(64 + ids.size() * 24);
                                    sb.append("RPG Stats:\n");
                                    for (class_2960 id : ids) {
                                        int lvl = ps.getLevel(id);
                                        long xp = ps.getXp(id);
                                        sb.append("- ").append(id).append(": lvl ").append(lvl).append(", xp ").append(xp).append('\n');
                                    }
                                    src.method_9226(() -> class_2561.method_43470(sb.toString()), false);
                                    return 1;
                                })
                        )
                )

                // /rpglevel set <skill> <level>  (OP)
                .then(
                        class_2170.method_9247("set")
                                .requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("skill", class_2232.method_9441())
                                        .suggests((ctx, builder) -> {
                                            var all = SkillRegistry.allIdsSnapshot();
                                            // Offers only method_12832 parts, with distinct
                                            // removing names shared by several namespaces.
                                            // normalizeSkillId maps the chosen name back to a full
                                            // id.
                                            return class_2172.method_9264(all.stream().map(class_2960::method_12832).distinct(), builder);
                                        })
                                        .then(class_2170.method_9244("level", IntegerArgumentType.integer(0)).executes(ctx -> {
                                            var src = ctx.getSource();
                                            var player = src.method_9207();
                                            class_2960 raw = class_2232.method_9443(ctx, "skill");
                                            class_2960 skill = normalizeSkillId(raw);
                                            int lvl = IntegerArgumentType.getInteger(ctx, "level");
                                            if (SkillRegistry.get(skill).isEmpty()) {
                                                // Shows raw, the text as typed, not the normalized
                                                // id.
                                                src.method_9226(() -> class_2561.method_43470("Unknown skill: " + raw), false);
                                                return 0;
                                            }
                                            // Levels are read before and after setLevel, so
                                            // handleLevelChange gets what is actually stored. For
                                            // example, setting 5 over 3 passes 3 and 5.
                                            int before = PlayerSkills.of(player.method_5667()).getLevel(skill);
                                            PlayerSkills.of(player.method_5667()).setLevel(skill, lvl);
                                            int after = PlayerSkills.of(player.method_5667()).getLevel(skill);
                                            Rpglevel.handleLevelChange(player, skill, before, after);
                                            // Sent after the change so the client receives the new
                                            // level.
                                            RpgNetwork.sendSnapshot(player);
                                            // Echoes the requested lvl, not the value read back.
                                            src.method_9226(() -> class_2561.method_43470("Set " + skill + " to " + lvl), false);
                                            return 1;
                                        }))
                                )
                )

                // /rpglevel addxp <skill> <amount>  (OP)
                .then(
                        class_2170.method_9247("addxp")
                                .requires(s -> s.method_9259(2))
                                .then(class_2170.method_9244("skill", class_2232.method_9441())
                                        .then(class_2170.method_9244("xp", IntegerArgumentType.integer(0)).executes(ctx -> {
                                            var src = ctx.getSource();
                                            var player = src.method_9207();
                                            var raw = class_2232.method_9443(ctx, "skill");
                                            var skill = normalizeSkillId(raw);
                                            // integer(0) allows 0, which is passed on to awardXp
                                            // as is.
                                            int xp = IntegerArgumentType.getInteger(ctx, "xp");
                                            if (SkillRegistry.get(skill).isEmpty()) {
                                                src.method_9226(() -> class_2561.method_43470("Unknown skill: " + raw), false);
                                                return 0;
                                            }
                                            // Any level change from this XP is left to awardXp.
                                            // Unlike set, no before and after levels are read
                                            // here.
                                            Rpglevel.awardXp(player, skill, xp);
                                            RpgNetwork.sendSnapshot(player);
                                            src.method_9226(() -> class_2561.method_43470("Added " + xp + " XP to " + skill), false);
                                            return 1;
                                        }))
                                )
                )

                // /rpglevel reload  (OP)
                .then(
                        class_2170.method_9247("reload")
                                .requires(s -> s.method_9259(2))
                                .executes(ctx -> {
                                    class_2168 src = ctx.getSource();
                                    MinecraftServer server = src.method_9211();
                                    // Reloads from the server's method_34864 value and the Fabric
                                    // config directory. Unlike the other handlers, it reads no
                                    // player from the source.
                                    RpgConfigLoader.reloadAll(server.method_34864(), FabricLoader.getInstance().getConfigDir());
                                    src.method_9226(() -> class_2561.method_43470("RPG configs reloaded."), false);
                                    return 1;
                                })
                )

                // /rpglevel list  (serbest erişim: kayıtlı yetenek listesi)
                .then(
                        class_2170.method_9247("list").executes(ctx -> {
                            class_2168 src = ctx.getSource();
                            // Uses the same sorted copy and empty case as get stats, but prints
                            // ids only and needs no player.
                            List<class_2960> ids = SkillRegistry.allIdsSnapshot();
                            ids.sort(Comparator.comparing(class_2960::toString));
                            if (ids.isEmpty()) {
                                src.method_9226(() -> class_2561.method_43470("No skills registered."), false);
                                return 1;
                            }
                            // The header carries the count, e.g. "Skills (3):" for three ids.
                            StringBuilder sb = new StringBuilder("Skills (" + ids.size() + "):\n");
                            for (class_2960 id : ids) sb.append("- ").append(id).append('\n');
                            src.method_9226(() -> class_2561.method_43470(sb.toString()), false);
                            return 1;
                        })
                )

                // /rpglevel reset  (OP) — oyuncunun tüm yeteneklerini sıfırlar
                .then(
                        class_2170.method_9247("reset")
                                .requires(s -> s.method_9259(2))
                                .executes(ctx -> {
                                    class_2168 src = ctx.getSource();
                                    var player = src.method_9207();
                                    var ps = PlayerSkills.of(player.method_5667());
                                    // Clears this player's skills with resetAll. Unlike set, no
                                    // handleLevelChange call follows; only the snapshot is sent.
                                    ps.resetAll();
                                    RpgNetwork.sendSnapshot(player);
                                    src.method_9226(() -> class_2561.method_43470("Your RPG skills have been reset."), false);
                                    return 1;
                                })
                );

        // The branches above only take effect once the finished root is registered here.
        d.register(root);
    }
}
