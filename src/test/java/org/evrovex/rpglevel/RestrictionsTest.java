/*
 * Tests restriction rules read from config/rpglevel/restrictions. Rules gate block breaking, item
 * and block use, entity and block attacks, and equipping by skill level. The tests also check the
 * denial message format and how RestrictionEngine picks one rule when several match. Each test
 * writes JSON through config, which reloads the server, then acts through the world or Fabric's
 * event invokers. It checks the result code, the last chat message and the player's XP. Both
 * break_block and USE_ITEM spellings are accepted as actions.
 */
package org.evrovex.rpglevel;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.*;
import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.restrictions.RestrictionEngine;
import org.evrovex.rpglevel.restrictions.model.RestrictionRule;
import org.junit.jupiter.api.Test;

class RestrictionsTest extends GameTest {
    final class_2338 pos = new class_2338(1, 64, 1);

    /**
     * hold sets the main-hand item, level sets a server-side skill level, and last returns the
     * newest chat message, throwing when there is none.
     */
    void hold(class_1792 item) { player.method_5673(class_1304.field_6173, new class_1799(item)); }
    void level(class_2960 skill, int lvl) { PlayerSkills.of(player.method_5667()).setLevel(skill, lvl); }
    String last() { return player.messages.get(player.messages.size() - 1).getString(); }

    @Test
    void breakingIsDeniedBelowTheRequirement() throws Exception {
        // A file may hold a single rule object instead of an array.
        config("restrictions/stone.json", "{\"action\":\"break_block\",\"blockIds\":[\"minecraft:stone\"],\"requirements\":{\"rpglevel:mining\":5}}");
        server.getWorld().setBlockState(pos, class_2246.STONE.method_9564());
        // Below mining 5 the break is refused with the default message listing current/required,
        // and the refused break pays no mining XP. At level 5 the break succeeds.
        assertFalse(server.getWorld().breakBlock(pos, player));
        assertEquals("You lack the required skills. (Requires: Mining 0/5)", last());
        assertEquals(0, PlayerSkills.of(player.method_5667()).getXp(Rpglevel.SK_MINING));
        level(Rpglevel.SK_MINING, 5);
        assertTrue(server.getWorld().breakBlock(pos, player));
    }

    @Test
    void usingItemsAndBlocksAndAttackingAreGated() throws Exception {
        // A custom message replaces the default text, and the requirement list is still appended
        // in parentheses.
        config("restrictions/rules.json", "[{\"action\":\"USE_ITEM\",\"itemIds\":[\"minecraft:bow\"],\"requirements\":{\"rpglevel:archery\":3},\"message\":\"Too weak.\"},"
                + "{\"action\":\"USE_BLOCK\",\"itemTags\":[\"minecraft:hoes\"],\"blockIds\":[\"minecraft:dirt\"],\"requirements\":{\"rpglevel:farming\":2}},"
                + "{\"action\":\"USE_BLOCK\",\"blockIds\":[\"minecraft:chest\"],\"requirements\":{\"rpglevel:luck\":1}},"
                + "{\"action\":\"ATTACK_BLOCK\",\"blockTags\":[\"minecraft:logs\"],\"requirements\":{\"rpglevel:woodcutting\":1}},"
                + "{\"action\":\"ATTACK_ENTITY\",\"itemIds\":[\"minecraft:iron_sword\"],\"requirements\":{\"rpglevel:combat\":4}}]");
        class_1937 w = server.getWorld();
        hold(class_1802.field_8102);
        // In these tests a denied action returns field_5814 and an unaffected one returns
        // field_5811.
        assertEquals(class_1269.field_5814, UseItemCallback.EVENT.invoker().interact(player, w, class_1268.field_5808).method_5467());
        assertEquals("Too weak. (Requires: Archery 0/3)", last());
        assertEquals(0, PlayerSkills.of(player.method_5667()).getXp(Rpglevel.SK_ARCHERY));

        // The hoe rule names both an item tag and a block id, so stone passes and only dirt is
        // refused. The refused use pays no farming XP.
        hold(class_1802.IRON_HOE);
        w.random = class_5819.create(0);
        w.setBlockState(pos, class_2246.STONE.method_9564());
        assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(player, w, class_1268.field_5808, new class_3965(pos)), "filter excludes stone");
        w.setBlockState(pos, class_2246.DIRT.method_9564());
        long farming = PlayerSkills.of(player.method_5667()).getXp(Rpglevel.SK_FARMING);
        assertEquals(class_1269.field_5814, UseBlockCallback.EVENT.invoker().interact(player, w, class_1268.field_5808, new class_3965(pos)));
        assertEquals(farming, PlayerSkills.of(player.method_5667()).getXp(Rpglevel.SK_FARMING), "no hoe XP after FAIL");
        // The chest rule names no item, so it applies whatever is held.
        w.setBlockState(pos, class_2246.CHEST.method_9564());
        assertEquals(class_1269.field_5814, UseBlockCallback.EVENT.invoker().interact(player, w, class_1268.field_5808, new class_3965(pos)), "the block's own rule");

        // Logs match the rule through a block tag. The sword rule refuses the attack at combat 0
        // and passes it at 4.
        w.setBlockState(pos, class_2246.OAK_LOG.method_9564());
        assertEquals(class_1269.field_5814, AttackBlockCallback.EVENT.invoker().interact(player, w, class_1268.field_5808, pos, class_2350.field_11036));
        hold(class_1802.field_8371);
        var zombie = new class_1309(w, "Zombie") {};
        assertEquals(class_1269.field_5814, AttackEntityCallback.EVENT.invoker().interact(player, w, class_1268.field_5808, zombie, null));
        level(Rpglevel.SK_COMBAT, 4);
        assertEquals(class_1269.field_5811, AttackEntityCallback.EVENT.invoker().interact(player, w, class_1268.field_5808, zombie, null));
    }

    @Test
    void rulesApplyOnlyToWhatTheyName() throws Exception {
        // Logs need woodcutting 1 with any item, the iron hoe on dirt needs farming 2, and the
        // iron axe on logs needs woodcutting 3.
        config("restrictions/named.json", "[{\"action\":\"ATTACK_BLOCK\",\"blockTags\":[\"minecraft:logs\"],\"requirements\":{\"rpglevel:woodcutting\":1}},"
                + "{\"action\":\"USE_BLOCK\",\"itemIds\":[\"minecraft:iron_hoe\"],\"blockIds\":[\"minecraft:dirt\"],\"requirements\":{\"rpglevel:farming\":2}},"
                + "{\"action\":\"ATTACK_BLOCK\",\"itemIds\":[\"minecraft:iron_axe\"],\"blockTags\":[\"minecraft:logs\"],\"requirements\":{\"rpglevel:woodcutting\":3}}]");
        class_1937 w = server.getWorld();
        var attack = AttackBlockCallback.EVENT.invoker();
        var use = UseBlockCallback.EVENT.invoker();
        hold(class_1802.field_8371);
        w.setBlockState(pos, class_2246.STONE.method_9564());
        // No rule names stone, so both the sword and the axe pass.
        assertEquals(class_1269.field_5811, attack.interact(player, w, class_1268.field_5808, pos, class_2350.field_11036), "sword on stone");
        hold(class_1802.field_8475);
        assertEquals(class_1269.field_5811, attack.interact(player, w, class_1268.field_5808, pos, class_2350.field_11036), "axe on stone");
        w.setBlockState(pos, class_2246.OAK_LOG.method_9564());
        level(Rpglevel.SK_WOODCUTTING, 1);
        // At woodcutting 1 the axe on logs is still refused. The rule naming both the axe and the
        // tag is chosen over the tag-only one, so 3 is required.
        assertEquals(class_1269.field_5814, attack.interact(player, w, class_1268.field_5808, pos, class_2350.field_11036));
        assertEquals("You lack the required skills. (Requires: Woodcutting 1/3)", last());
        hold(class_1802.field_8371);
        // With the sword only the tag-only rule matches, and level 1 meets it.
        assertEquals(class_1269.field_5811, attack.interact(player, w, class_1268.field_5808, pos, class_2350.field_11036), "sword on logs at 1");
        w.setBlockState(pos, class_2246.DIRT.method_9564());
        hold(class_1802.field_8407);
        // Paper and an empty hand on dirt both pass, because the dirt rule also requires the iron
        // hoe.
        assertEquals(class_1269.field_5811, use.interact(player, w, class_1268.field_5808, new class_3965(pos)), "paper on dirt");
        player.method_5673(class_1304.field_6173, class_1799.field_8037);
        assertEquals(class_1269.field_5811, use.interact(player, w, class_1268.field_5808, new class_3965(pos)), "empty hand on dirt");
        hold(class_1802.IRON_HOE);
        assertEquals(class_1269.field_5814, use.interact(player, w, class_1268.field_5808, new class_3965(pos)));
        assertEquals("You lack the required skills. (Requires: Farming 0/2)", last());
        // An item that no rule names gets no restriction lines in its tooltip.
        assertEquals("Paper", texts(new class_1799(class_1802.field_8407).method_7950(class_310.method_1551().field_1724, class_1836.BASIC)));
    }

    @Test
    void restrictedArmourIsTakenOffEachTick() throws Exception {
        // Armour the player may not wear is removed on the next tick. It goes to the first main
        // inventory slot when there is room. When every main slot is full, it is dropped into the
        // world.
        config("restrictions/armour.json", "{\"action\":\"EQUIP_ITEM\",\"itemIds\":[\"minecraft:iron_chestplate\",\"minecraft:elytra\"],\"requirements\":{\"rpglevel:defense\":2}}");
        player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8523));
        server.tick();
        assertTrue(player.method_6118(class_1304.field_6174).method_7960());
        assertEquals(class_1802.field_8523, player.method_31548().main[0].method_7909(), "back in the inventory");
        java.util.Arrays.fill(player.method_31548().main, new class_1799(class_1802.field_8407));
        player.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8523));
        server.tick();
        assertEquals(class_1802.field_8523, server.getWorld().drops.get(0).method_7909(), "no room: dropped");
    }

    @Test
    void elytraRightClickIsGatedOnBothSides() throws Exception {
        // Right-clicking the elytra is refused on the server, leaving it in hand. It is also
        // refused on the client, which compares its cached agility 9 with 10. At agility 10 the
        // same use puts it in the field_6174 slot.
        config("restrictions/elytra.json", "{\"action\":\"EQUIP_ITEM\",\"itemIds\":[\"minecraft:elytra\"],\"requirements\":{\"rpglevel:agility\":10}}");
        class_1770 elytra = (class_1770) class_1802.ELYTRA;
        hold(elytra);
        assertEquals(class_1269.field_5814, elytra.method_7836(server.getWorld(), player, class_1268.field_5808).method_5467());
        assertEquals(elytra, player.method_6047().method_7909(), "kept in hand");
        class_746 client = class_310.method_1551().field_1724;
        client.method_5673(class_1304.field_6173, new class_1799(elytra));
        ClientSkillsCache.setSnapshot(java.util.Map.of(Rpglevel.SK_AGILITY, 9));
        assertEquals(class_1269.field_5814, elytra.method_7836(client.method_37908(), client, class_1268.field_5808).method_5467());
        level(Rpglevel.SK_AGILITY, 10);
        elytra.method_7836(server.getWorld(), player, class_1268.field_5808);
        assertEquals(elytra, player.method_6118(class_1304.field_6174).method_7909());
    }

    @Test
    void matchingPrecedenceAndFilters() throws Exception {
        // Five overlapping USE_ITEM rules test the choice between rules: id rules beat tag rules,
        // a rule listing fewer ids wins, and a rule with both an id and a tag needs both to hold.
        config("restrictions/p.json", "[{\"action\":\"USE_ITEM\",\"itemTags\":[\"minecraft:tools\"],\"requirements\":{\"rpglevel:luck\":1}},"
                + "{\"action\":\"USE_ITEM\",\"itemTags\":[\"minecraft:tools\",\"minecraft:axes\"],\"requirements\":{\"rpglevel:luck\":2}},"
                + "{\"action\":\"USE_ITEM\",\"itemIds\":[\"minecraft:iron_axe\",\"minecraft:iron_hoe\"],\"requirements\":{\"rpglevel:luck\":3}},"
                + "{\"action\":\"USE_ITEM\",\"itemIds\":[\"minecraft:iron_hoe\"],\"requirements\":{\"rpglevel:luck\":4}},"
                + "{\"action\":\"USE_ITEM\",\"itemIds\":[\"minecraft:iron_sword\"],\"itemTags\":[\"minecraft:axes\"],\"requirements\":{\"rpglevel:luck\":5}}]");
        // The engine instance is taken once, yet it answers from the rules reloaded later, so it
        // always reads the current rule set.
        RestrictionEngine e = RestrictionEngine.get();
        var luck = Rpglevel.SK_LUCK;
        assertEquals(3, e.findMatchForItem(class_1802.field_8475, RestrictionRule.Action.USE_ITEM).requirements().get(luck), "ids beat tags");
        assertEquals(4, e.findMatchForItem(class_1802.IRON_HOE, RestrictionRule.Action.USE_ITEM).requirements().get(luck), "fewer ids win");
        // field_8371 is in the fifth rule's ids but not in the axes tag, so that rule is skipped
        // and the tools rule with 1 applies.
        assertEquals(1, e.findMatchForItem(class_1802.field_8371, RestrictionRule.Action.USE_ITEM).requirements().get(luck), "id and tag both needed");
        assertEquals(1, e.findMatchForItem(class_1802.field_8403, RestrictionRule.Action.USE_ITEM).requirements().get(luck));
        // An item that no rule matches gives null.
        assertNull(e.findMatchForItem(class_1802.field_8102, RestrictionRule.Action.USE_ITEM));
        // Rewriting the same file replaces its rules. Only tag rules remain, and the rule listing
        // two tags wins over the one with a single tag.
        config("restrictions/p.json", "[{\"action\":\"USE_ITEM\",\"itemTags\":[\"minecraft:tools\"],\"requirements\":{\"rpglevel:luck\":1}},"
                + "{\"action\":\"USE_ITEM\",\"itemTags\":[\"minecraft:tools\",\"minecraft:axes\"],\"requirements\":{\"rpglevel:luck\":2,\"rpglevel:combat\":7}}]");
        assertEquals(2, e.findMatchForItem(class_1802.field_8475, RestrictionRule.Action.USE_ITEM).requirements().get(luck), "more tags win");
        // The denial lists every unmet requirement of the chosen rule. Their order is not fixed,
        // so both orders are accepted.
        hold(class_1802.field_8475);
        UseItemCallback.EVENT.invoker().interact(player, server.getWorld(), class_1268.field_5808);
        assertTrue(last().matches("You lack the required skills\\. \\(Requires: (Luck 0/2, Combat 0/7|Combat 0/7, Luck 0/2)\\)"), last());
    }
}
