/*
 * Tests the /rpglevel commands, their permission gate and argument suggestions, and the
 * server-to-client level sync. It also covers NBT save and load of PlayerSkills and how the XP
 * curve maps to levels, including clamping and curves that are too short. Commands run as the
 * level-4 test player from GameTest, and results are read from player.messages, PlayerSkills and
 * ClientSkillsCache. In these assertions, runCommand returns 1 for success and 0 for failure.
 */
package org.evrovex.rpglevel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillDefinition;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.junit.jupiter.api.Test;

class CommandsSyncPersistenceTest extends GameTest {
    /**
     * Looks the skills up through PlayerSkills.of on every call, so a later clearRuntimeCache or a
     * load is reflected.
     */
    PlayerSkills skills() { return PlayerSkills.of(player.method_5667()); }

    @Test
    void commandsAnswerThePlayer() {
        // 500 XP is level 3, as the list line 'lvl 3, xp 500' confirms. Setting woodcutting to 12
        // crosses two rank thresholds, so both the novice and apprentice announcements are
        // expected.
        assertEquals(1, server.runCommand(player, "/rpglevel addxp mining 500"));
        assertEquals(1, server.runCommand(player, "/rpglevel set woodcutting 12"));
        server.runCommand(player, "/rpglevel get stats");
        server.runCommand(player, "/rpglevel list");
        String out = texts(player.messages);
        assertTrue(out.contains("Added 500 XP to rpglevel:mining"), out);
        assertTrue(out.contains("is now a novice in woodcutting!") && out.contains("is now a apprentice in woodcutting!"), out);
        assertTrue(out.contains("- rpglevel:mining: lvl 3, xp 500"), out);
        // The list command reports twelve registered skills.
        assertTrue(out.contains("Skills (12):"), out);
        // Reset brings skills back to level 0; the check uses woodcutting, which was set to 12
        // above.
        assertEquals(1, server.runCommand(player, "/rpglevel reset"));
        assertEquals(0, skills().getLevel(Rpglevel.SK_WOODCUTTING));
    }

    @Test
    void unknownSkillFailsAndNegativeAmountsAreSyntaxErrors() {
        // An unknown bare name fails with 0, and the message names it as minecraft:nosuchskill.
        assertEquals(0, server.runCommand(player, "/rpglevel addxp nosuchskill 5"));
        // -1 is rejected by the integer argument's minimum of 0, so the error is the parser's
        // message, not a skill message.
        assertEquals(0, server.runCommand(player, "/rpglevel set mining -1"));
        String out = texts(player.messages);
        assertTrue(out.contains("Unknown skill: minecraft:nosuchskill"), out);
        assertTrue(out.contains("Integer must not be less than 0, found -1"), out);
        // A namespaced id such as rpglevel:mining is accepted as well as the bare name.
        assertEquals(1, server.runCommand(player, "/rpglevel set rpglevel:mining 2"), "a full id works too");
    }

    @Test
    void permissionLevelTwoGuardsTheChangingCommands() throws Exception {
        // A player joined at permission level 0 gets 0 from every changing subcommand, and its
        // mining level stays 0. get stats still succeeds for that player.
        class_3222 guest = server.join("Guest", 0);
        for (String c : List.of("set mining 5", "addxp mining 5", "reload", "reset"))
            assertEquals(0, server.runCommand(guest, "/rpglevel " + c), c);
        assertEquals(1, server.runCommand(guest, "/rpglevel get stats"));
        assertEquals(0, PlayerSkills.of(guest.method_5667()).getLevel(Rpglevel.SK_MINING));
        // For a level-4 source, completing 're' lists reload and reset.
        assertEquals(List.of("set", "addxp", "reload", "reset").stream().filter(s -> s.startsWith("re")).toList(),
                server.getDispatcher().getCompletionSuggestions("rpglevel re", new net.minecraft.class_2168(server, player, 4)));
    }

    @Test
    void setSuggestsSkillNames() throws Exception {
        var source = new net.minecraft.class_2168(server, player, 4);
        // Skill suggestions leave out the namespace, so 'mi' completes to mining.
        assertEquals(List.of("mining"), server.getDispatcher().getCompletionSuggestions("rpglevel set mi", source));
    }

    @Test
    void snapshotReachesTheClientOnJoinAndOnRequest() {
        // 300 combat XP is level 2 (threshold 250), and the cache receives it without any explicit
        // request.
        server.runCommand(player, "/rpglevel addxp combat 300");
        assertEquals(2, ClientSkillsCache.getLevel(Rpglevel.SK_COMBAT));
        // The cache is cleared before rejoining under the same name, so level 2 can only come from
        // a new snapshot sent on join. The INVEST packet sent from the client then brings the
        // snapshot back a second time.
        ClientSkillsCache.setSnapshot(Map.of());
        server.leave(player);
        player = server.join(player.method_5477().getString(), 4);
        assertEquals(2, ClientSkillsCache.getLevel(Rpglevel.SK_COMBAT), "sent again on join");
        ClientSkillsCache.setSnapshot(Map.of());
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
                org.evrovex.rpglevel.network.RpgNetwork.INVEST, net.fabricmc.fabric.api.networking.v1.PacketByteBufs.empty());
        assertEquals(2, ClientSkillsCache.getLevel(Rpglevel.SK_COMBAT));
    }

    @Test
    void skillsSurviveSaveAndLoad() {
        // 1000 XP is level 5. method_5647 writes the skills into the compound, and
        // clearRuntimeCache drops the in-memory copy, so level 0 shows that the later value comes
        // from loading.
        skills().addXp(Rpglevel.SK_MINING, 1000);
        class_2487 saved = player.method_5647(new class_2487());
        PlayerSkills.clearRuntimeCache();
        assertEquals(0, skills().getLevel(Rpglevel.SK_MINING));
        player.method_5651(saved);
        assertEquals(5, skills().getLevel(Rpglevel.SK_MINING));
        assertEquals(1000, skills().getXp(Rpglevel.SK_MINING));
        // Loading a compound with no skill data replaces the skills with a fresh zeroed set; the
        // earlier values are not kept.
        player.method_5651(new class_2487());
        assertEquals(0, skills().getLevel(Rpglevel.SK_MINING), "no saved data is a fresh start");
    }

    @Test
    void curveClimbsSeveralLevelsAndSetLevelClampsXp() {
        // 460 XP is level 3. setLevel 1 clamps XP to 249, one below the 250 needed for level 2.
        // setLevel 99 stops at the max level 50 with 66250 XP.
        skills().addXp(Rpglevel.SK_FISHING, 460);
        assertEquals(3, skills().getLevel(Rpglevel.SK_FISHING));
        skills().setLevel(Rpglevel.SK_FISHING, 1);
        assertEquals(249, skills().getXp(Rpglevel.SK_FISHING));
        skills().setLevel(Rpglevel.SK_FISHING, 99);
        assertEquals(50, skills().getLevel(Rpglevel.SK_FISHING));
        assertEquals(66250, skills().getXp(Rpglevel.SK_FISHING));
        // XP for an id that is not registered is ignored, so it reads 0.
        skills().addXp(new class_2960("rpglevel:unregistered"), 500);
        assertEquals(0, skills().getXp(new class_2960("rpglevel:unregistered")));
    }

    @Test
    void snapshotThresholdsInsideAtAndBeyondTheCurve() {
        // Both skills share a curve that lists only levels 1 and 2: short has a max of 5, capped
        // has a max of 2, and each gets 300 XP.
        var curve = new TreeMap<Integer, Long>(Map.of(1, 100L, 2, 250L));
        SkillRegistry.putOrReplace(List.of(new SkillDefinition(new class_2960("rpglevel:short"), 5, curve, Map.of(), null, null),
                new SkillDefinition(new class_2960("rpglevel:capped"), 2, curve, Map.of(), null, null)));
        skills().addXp(new class_2960("rpglevel:short"), 300);
        skills().addXp(new class_2960("rpglevel:capped"), 300);
        var screen = new org.evrovex.rpglevel.client.screen.SkillsScreen();
        net.minecraft.class_310.method_1551().method_1507(screen);
        var drawn = texts(net.minecraft.class_310.method_1551().render(0, 0).texts.stream()
                .map(t -> net.minecraft.class_2561.method_43470(t.text())).toList());
        // short is past the last listed threshold of 250. Extending by the last step of 150 puts
        // the next level at 400, so the progress reads 50/150. capped is at its max level 2, so
        // its row shows max.
        assertTrue(drawn.contains("50/150"), "level 2 of 5 past the curve extends by the last step: " + drawn);
        assertTrue(drawn.contains("max"), drawn);
    }
}
