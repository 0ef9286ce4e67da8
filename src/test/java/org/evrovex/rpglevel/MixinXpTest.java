/*
 * Tests the XP that the injected game hooks award. This covers crafting XP when output leaves
 * crafting and smithing stations, endurance and luck from eating, healing XP, and combat, archery
 * and defense from hits. It also covers attribute benefits that follow levels on each tick, the
 * exhaustion cut from endurance, and breaking speed that depends on the held tool. take() drives a
 * screen handler through its own slot and quick-move calls, then measures the crafting XP
 * difference across one server tick. The other tests call the player's and entities' own methods
 * and read XP through PlayerSkills.
 */
package org.evrovex.rpglevel;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.junit.jupiter.api.Test;

class MixinXpTest extends GameTest {
    PlayerSkills skills() { return PlayerSkills.of(player.method_5667()); }
    long crafting() { return skills().getXp(Rpglevel.SK_CRAFTING); }

    /**
     * Makes the handler the player's open one and puts count of item into the slot. It then
     * shift-moves the slot or takes from it by hand, runs one server tick, and returns the
     * crafting XP gained.
     */
    long take(class_1703 handler, int slot, class_1792 item, int count, boolean shiftClick) {
        long before = crafting();
        player.field_7512 = handler;
        handler.slots.get(slot).setStack(new class_1799(item, count));
        if (shiftClick) handler.method_7601(player, slot);
        else handler.slots.get(slot).takeStack(player);
        server.tick();
        return crafting() - before;
    }

    @Test
    void stationsAwardCraftingXpOncePerAction() {
        // Expected XP is the count times a per-item rate: 3 × 10, 2 × 20, 1 × 20, 2 × 15 and 1 ×
        // 15, and 1 × 10. The class_1706 shift-click and plain take pay the same rate, so a
        // shift-click counts each item once.
        assertEquals(4, take(new class_1714(), 0, class_1802.field_8529, 4, true));
        assertEquals(2, take(new class_1723(), 0, class_1802.field_8529, 2, false));
        assertEquals(30, take(new class_3858(), 2, class_1802.field_8687, 3, true));
        assertEquals(40, take(new class_3706(), 2, class_1802.field_8176, 2, false));
        assertEquals(20, take(new class_3705(), 2, class_1802.field_8687, 1, true));
        assertEquals(30, take(new class_1706(), 2, class_1802.field_8371, 2, true));
        assertEquals(15, take(new class_1706(), 2, class_1802.field_8371, 1, false));
        assertEquals(10, take(new class_1708(), 1, class_1802.POTION, 1, false));
    }

    @Test
    void stationRulesOnSlotsAndItems() {
        // Only output slots pay. The input, ingredient and grid slots give 0, and a non-potion
        // item in class_1708 slot 0 gives 0.
        assertEquals(0, take(new class_3858(), 0, class_1802.field_8687, 3, true), "furnace input");
        assertEquals(0, take(new class_1708(), 3, class_1802.POTION, 1, false), "brewing ingredient slot");
        assertEquals(0, take(new class_1708(), 0, class_1802.field_8407, 1, false), "not a potion");
        assertEquals(0, take(new class_1714(), 3, class_1802.field_8529, 1, true), "crafting grid");
    }

    @Test
    void stationXpFollowsTheGamesSlotsAndCalls() {
        // Slot 32 is one of the player inventory slots inside the handler, per the messages, so
        // taking from it with a station open pays nothing.
        assertEquals(0, take(new class_3858(), 32, class_1802.field_8529, 3, false), "hotbar slot 2 with a furnace open");
        assertEquals(0, take(new class_1708(), 32, class_1802.POTION, 1, false), "hotbar slot 0 with a brewing stand open");
        // Slot 3 of class_4862 is the smithing output. SmithingTakeOutputMixin pays 15 per item
        // there. A shift-click of two pays 30 only once, because the shared smithing guard key
        // blocks a second award in the same tick.
        assertEquals(15, take(new class_4862(), 3, class_1802.field_8523, 1, false), "smithing output taken");
        assertEquals(30, take(new class_4862(), 3, class_1802.field_8523, 2, true), "smithing output shift-clicked, once");
    }

    @Test
    void eatingGivesEnduranceAndGoldenApplesLuck() {
        // A seeded random makes the luck rolls repeatable. The first food gives endurance equal to
        // nutrition 8 plus a bonus of 1, per the message.
        player.random = class_5819.create(1);
        player.method_18866(server.getWorld(), new class_1799(class_1802.field_8176, 2));
        assertEquals(9, skills().getXp(Rpglevel.SK_ENDURANCE), "nutrition 8 + bonus 1");
        player.method_18866(server.getWorld(), new class_1799(class_1802.field_8367, 2));
        long luck = skills().getXp(Rpglevel.SK_LUCK);
        // Luck from this food is rolled, so only the range 30 to 180 is checked.
        assertTrue(luck >= 30 && luck <= 180, "enchanted golden apple luck " + luck);
        player.method_18866(server.getWorld(), new class_1799(class_1802.field_8463, 1));
        // Endurance rises by 5 for the second food and by 5 for this one-item stack, so the last
        // item of a stack still pays, and its luck pays as well.
        assertEquals(9 + 5 + 5, skills().getXp(Rpglevel.SK_ENDURANCE), "the last golden apple of a stack pays too");
        assertTrue(skills().getXp(Rpglevel.SK_LUCK) >= luck + 5, "and its luck");
    }

    @Test
    void healingGivesHealingXpAndAnnouncesRanks() {
        // From health 5, healing 6 gives 3 healing XP. After 995 more, the next heal crosses a
        // rank threshold, and the announcement lands in player.messages.
        player.method_6033(5);
        player.method_6025(6);
        assertEquals(3, skills().getXp(Rpglevel.SK_HEALING));
        skills().addXp(Rpglevel.SK_HEALING, 995);
        player.method_6025(4);
        assertTrue(texts(player.messages).contains(player.method_5477().getString() + " is now a novice in healing!"), texts(player.messages));
    }

    @Test
    void meleeAndArcheryHitsGiveXpAndBonusDamage() {
        class_1309 zombie = new class_1309(server.getWorld(), "Zombie") {};
        // At combat 25, a 5-damage melee hit gives 5 combat XP and a bonus of 5 × 2.0. The zombie
        // ends at 5 health.
        skills().setLevel(Rpglevel.SK_COMBAT, 25);
        long combat = skills().getXp(Rpglevel.SK_COMBAT);
        zombie.method_5643(new class_1282(player, player), 5);
        assertEquals(5, skills().getXp(Rpglevel.SK_COMBAT) - combat);
        assertEquals(5, zombie.method_6032(), 0.001, "5 lost, then 5 * 2.0 more");
        class_1309 target = new class_1309(server.getWorld(), "Skeleton") {};
        // A hit whose source is a class_1667 owned by the player counts as archery: 4 archery XP
        // and no combat XP.
        target.method_5643(new class_1282(new class_1667(server.getWorld(), player), player), 4);
        assertEquals(4, skills().getXp(Rpglevel.SK_ARCHERY));
        assertEquals(combat + 5, skills().getXp(Rpglevel.SK_COMBAT), "archery takes precedence");
        zombie.method_5643(new class_1282(player, player), 2);
        // 2 damage plus its bonus is more than the 5 health left, and the zombie dies through the
        // game's own death handling.
        assertTrue(zombie.dead, "a bonus that kills goes through the game's death handling");
    }

    @Test
    void defenseOnlyFromNonPlayerAttackersAndHealsBack() {
        class_1309 zombie = new class_1309(server.getWorld(), "Zombie") {};
        skills().setLevel(Rpglevel.SK_DEFENSE, 25);
        long before = skills().getXp(Rpglevel.SK_DEFENSE);
        // At defense 25, 10 damage from a mob gives 10 defense XP and heals 45% back: 20 - 10 +
        // 4.5 = 14.5.
        player.method_5643(new class_1282(zombie, zombie), 10);
        assertEquals(10, skills().getXp(Rpglevel.SK_DEFENSE) - before);
        assertEquals(14.5f, player.method_6032(), 0.001, "45% of 10 healed back");
        class_3222 other = server.join("Other", 0);
        PlayerSkills.of(other.method_5667()).setLevel(Rpglevel.SK_COMBAT, 25);
        // A player attacker gives no defense XP. That attacker's combat-25 bonus adds 4 to the 2
        // damage, then 45% of 2, 0.9, is healed back.
        player.method_5643(new class_1282(other, other), 2);
        assertEquals(10, skills().getXp(Rpglevel.SK_DEFENSE) - before);
        assertEquals(14.5f - 2 - 4 + 0.9f, player.method_6032(), 0.001, "the attacker's bonus stays, 45% of 2 healed back");
        // Damage that kills leaves health at 0 with no heal-back.
        player.method_5643(new class_1282(zombie, zombie), 50);
        assertEquals(0, player.method_6032(), "a killed player is not healed");
    }

    @Test
    void benefitsFollowLevelsEachTick() {
        // After two ticks the attributes follow the levels: agility 20 gives 0.14 for field_23719,
        // healing 25 gives max health 70, and luck 50 gives 1.0 for field_23726.
        skills().setLevel(Rpglevel.SK_AGILITY, 20);
        skills().setLevel(Rpglevel.SK_HEALING, 25);
        skills().setLevel(Rpglevel.SK_LUCK, 50);
        server.tick();
        server.tick();
        assertEquals(0.14, player.method_5996(class_5134.field_23719).getValue(), 1e-9);
        assertEquals(70, player.method_6063(), 1e-6);
        assertEquals(1.0, player.method_5996(class_5134.field_23726).getValue(), 1e-9);
        // Dropping healing to 0 lowers max health, and the next tick clamps current health from 70
        // to 20.
        player.method_6033(70);
        skills().setLevel(Rpglevel.SK_HEALING, 0);
        server.tick();
        assertEquals(20, player.method_6032(), 1e-6, "health clamped to the new max");
    }

    @Test
    void enduranceCutsExhaustion() {
        // Endurance 10 cuts exhaustion by 20%, so 1.0 becomes 0.8.
        skills().setLevel(Rpglevel.SK_ENDURANCE, 10);
        player.method_7322(1.0f);
        assertEquals(0.8f, player.method_7344().getExhaustion(), 1e-6);
    }

    @Test
    void breakingSpeedScalesWithMiningAndWoodcutting() {
        // Speed against stone depends on the held tool. At level 0 it stays 1.0. Mining 50 gives
        // 4.0. With field_8475 held, woodcutting 25 gives 2.5 instead. The client player reads
        // ClientSkillsCache, where a cached 99 is capped to 50 and gives the same 4.0.
        class_2680 stone = class_2246.STONE.method_9564();
        player.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8403));
        assertEquals(1.0f, player.method_7351(stone), 1e-6, "level 0 and 1 give nothing");
        skills().setLevel(Rpglevel.SK_MINING, 50);
        assertEquals(4.0f, player.method_7351(stone), 1e-6);
        player.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8475));
        skills().setLevel(Rpglevel.SK_WOODCUTTING, 25);
        assertEquals(2.5f, player.method_7351(stone), 1e-6);
        var client = class_310.method_1551().field_1724;
        client.method_5673(class_1304.field_6173, new class_1799(class_1802.IRON_SHOVEL));
        ClientSkillsCache.setSnapshot(java.util.Map.of(Rpglevel.SK_MINING, 99));
        assertEquals(4.0f, client.method_7351(stone), 1e-6, "client reads its cache, capped at 50");
    }
}
