/*
 * Tests XP earned through ordinary play. This covers block breaks paid to the skill that the
 * block's mineable tags select, mature crop harvests with a level-scaled extra drop, item and
 * block use through Fabric's callbacks, and stat deltas polled on server ticks. It also covers
 * rank and all-skills-maxed announcements. fixedRandom replaces the world or player random so that
 * rolls and drop chances give fixed results.
 */
package org.evrovex.rpglevel;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.*;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.junit.jupiter.api.Test;

class PlayXpTest extends GameTest {
    final class_2338 pos = new class_2338(0, 64, 0);

    long xp(class_2960 skill) { return PlayerSkills.of(player.method_5667()).getXp(skill); }

    /**
     * Places the state at pos and breaks it as the player, returning whether the break went
     * through.
     */
    boolean breakBlock(class_2680 state) {
        server.getWorld().setBlockState(pos, state);
        return server.getWorld().breakBlock(pos, player);
    }

    /**
     * Stub random: every int roll returns intValue capped at bound - 1, and every float or double
     * roll returns doubleValue.
     */
    class_5819 fixedRandom(int intValue, double doubleValue) {
        return new class_5819() {
            public int method_43048(int bound) { return Math.min(intValue, bound - 1); }
            public float method_43057() { return (float) doubleValue; }
            public double method_43058() { return doubleValue; }
        };
    }

    @Test
    void breakingBlocksGivesToolSkillXp() {
        // After the three breaks, the totals are 6 mining, 3 woodcutting and 5 luck.
        breakBlock(class_2246.STONE.method_9564());
        breakBlock(class_2246.OAK_LOG.method_9564());
        breakBlock(class_2246.field_29220.method_9564());
        assertEquals(6, xp(Rpglevel.SK_MINING));
        assertEquals(3, xp(Rpglevel.SK_WOODCUTTING));
        assertEquals(5, xp(Rpglevel.SK_LUCK));
    }

    @Test
    void axeTagWinsOverPickaxeTag() {
        // A block tagged both pickaxe- and axe-mineable pays only woodcutting, 3 XP, so the axe
        // tag decides.
        class_2248 both = class_7923.field_41175.register("test:both", new class_2248(), "mineable/pickaxe", "mineable/axe");
        breakBlock(both.method_9564());
        assertEquals(3, xp(Rpglevel.SK_WOODCUTTING));
        assertEquals(0, xp(Rpglevel.SK_MINING));
    }

    @Test
    void matureCropGivesFarmingXpAndALevelScaledExtraDrop() {
        class_2302 wheat = (class_2302) class_2246.WHEAT;
        // A crop at age 3 gives no farming XP.
        breakBlock(wheat.withAge(3));
        assertEquals(0, xp(Rpglevel.SK_FARMING));
        // At farming 20 the extra-drop chance is 20/50 = 0.4. A roll of 0.39 falls below it, so
        // the first drop is extra seeds and 5 XP is paid. A roll of 0.41 leaves a single drop.
        server.getWorld().random = fixedRandom(0, 0.39);
        PlayerSkills.of(player.method_5667()).setLevel(Rpglevel.SK_FARMING, 20);
        long before = xp(Rpglevel.SK_FARMING);
        breakBlock(wheat.withAge(7));
        assertEquals(before + 5, xp(Rpglevel.SK_FARMING));
        assertEquals(class_1802.WHEAT_SEEDS, server.getWorld().drops.get(0).method_7909(), "chance 20/50 = 0.4 beats 0.39");
        server.getWorld().random = fixedRandom(0, 0.41);
        breakBlock(wheat.withAge(7));
        assertEquals(1, server.getWorld().drops.size());
    }

    @Test
    void usingItemsGivesXpOnTheServer() {
        // Each of the three items passes through the use callback. Together they give 1 XP each to
        // archery, combat, crafting and endurance.
        for (class_1792 item : new class_1792[]{class_1802.field_8102, class_1802.POTION, class_1802.field_8176}) {
            player.method_5673(class_1304.field_6173, new class_1799(item));
            var result = UseItemCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.field_5808);
            assertEquals(class_1269.field_5811, result.method_5467());
        }
        assertEquals(1, xp(Rpglevel.SK_ARCHERY));
        assertEquals(1, xp(Rpglevel.SK_COMBAT));
        assertEquals(1, xp(Rpglevel.SK_CRAFTING));
        assertEquals(1, xp(Rpglevel.SK_ENDURANCE));
    }

    @Test
    void usingBlocksGivesHoeAndLootXp() {
        // A hoe used on the block passes and gives 1 farming XP. A chest block entity pays luck
        // only while it has a loot table. With fixedRandom(4, 0) the payout is the minimum 1 plus
        // the roll 4, which is 5.
        server.getWorld().random = fixedRandom(4, 0.1);
        player.method_5673(class_1304.field_6173, new class_1799(class_1802.IRON_HOE));
        var hit = new class_3965(pos);
        assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.field_5808, hit));
        assertEquals(1, xp(Rpglevel.SK_FARMING));
        class_2621 chest = new class_2621() {};
        server.getWorld().addBlockEntity(pos, chest);
        player.random = fixedRandom(4, 0);
        UseBlockCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.field_5808, hit);
        assertEquals(0, xp(Rpglevel.SK_LUCK), "no loot table left");
        chest.setLootTable(new class_2960("chests/simple_dungeon"));
        UseBlockCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.field_5808, hit);
        assertEquals(5, xp(Rpglevel.SK_LUCK), "min 1 + roll 4");
    }

    @Test
    void serverTickPaysStatDeltasAfterTheFirstPoll() {
        // Stats present at the first poll become the baseline and pay nothing. Later deltas pay: 2
        // catches at the minimum 3 is 6 fishing, 3 jumps is 3 endurance, and 3 damage taken
        // divided by 4 still gives 1 defense. Moving at velocity 0.2 gives 1 agility.
        var stats = player.method_14248();
        var fish = class_3468.field_15419.method_14956(class_3468.field_15391);
        var jump = class_3468.field_15419.method_14956(new class_2960("jump"));
        var taken = class_3468.field_15419.method_14956(new class_2960("damage_taken"));
        stats.increaseStat(fish, 7);
        stats.increaseStat(taken, 100);
        for (int i = 0; i < 5; i++) server.tick();
        assertEquals(0, xp(Rpglevel.SK_FISHING), "lifetime totals are the baseline");
        player.random = fixedRandom(0, 0);
        stats.increaseStat(fish, 2);
        stats.increaseStat(jump, 3);
        stats.increaseStat(taken, 3);
        player.setVelocity(new class_243(0.2, 0, 0));
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals(6, xp(Rpglevel.SK_FISHING), "two catches at the minimum 3");
        assertEquals(3, xp(Rpglevel.SK_ENDURANCE));
        assertEquals(1, xp(Rpglevel.SK_DEFENSE), "3 / 4 still gives 1");
        assertEquals(1, xp(Rpglevel.SK_AGILITY));
        // A new server starts a new baseline, so 185 jumps added before its first poll pay no
        // endurance.
        server.stop();
        server = new net.minecraft.server.MinecraftServer();
        server.start();
        player = server.join(player.method_5477().getString(), 4);
        player.method_14248().increaseStat(jump, 185);
        server.tick();
        assertEquals(0, xp(Rpglevel.SK_ENDURANCE), "another world's first poll pays nothing");
    }

    @Test
    void rankAnnouncementsForEachThresholdCrossed() {
        // 3250 mining XP crosses the novice and apprentice thresholds but not adept, and each
        // crossed rank gets its own message.
        Rpglevel.awardXp(player, Rpglevel.SK_MINING, 3250);
        String out = texts(player.messages);
        assertTrue(out.contains(player.method_5477().getString() + " is now a novice in mining!"), out);
        assertTrue(out.contains("is now a apprentice in mining!"), out);
        assertFalse(out.contains("adept"), out);
    }

    @Test
    void allSkillsMaxedIsAnnouncedOnce() {
        // 70000 XP per skill maxes every skill. One more XP afterwards must not repeat the
        // mastered-all announcement.
        for (class_2960 id : SkillRegistry.allIdsSnapshot()) Rpglevel.awardXp(player, id, 70000);
        Rpglevel.awardXp(player, Rpglevel.SK_MINING, 1);
        assertEquals(1, player.messages.stream().filter(m -> m.getString().contains("has mastered ALL skills")).count());
    }
}
