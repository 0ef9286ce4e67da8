/*
 * Tests the client side of the game: the key that toggles the skills screen, screen navigation by
 * clicks, item tooltips built from restriction rules, scrolling in the detail screen, clearing the
 * level cache on disconnect, and the data generator. Each test sets state through server commands,
 * config files or ClientSkillsCache. It then renders or clicks the current screen and asserts on
 * the drawn strings and on client.field_1755, the open screen.
 */
package org.evrovex.rpglevel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.stub.Launch;
import net.minecraft.*;
import org.evrovex.rpglevel.client.screen.SkillDetailScreen;
import org.evrovex.rpglevel.client.screen.SkillsScreen;
import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.junit.jupiter.api.Test;

class ClientTest extends GameTest {
    /**
     * The one client instance, whose current screen and player every test here reads.
     */
    final class_310 client = class_310.method_1551();

    /**
     * Renders one frame and joins every drawn string with newlines, so a test can check the whole
     * screen with a single contains.
     */
    String screenText() { return String.join("\n", client.render(0, 0).texts.stream().map(class_332.Drawn::text).toList()); }

    @Test
    void keyKTogglesTheSkillsScreen() {
        // The first press opens SkillsScreen, which the test checks after a client tick; a second
        // press of the same key closes it and leaves the screen field null.
        client.pressKey(75);
        client.tick();
        assertInstanceOf(SkillsScreen.class, client.field_1755);
        client.pressKey(75);
        assertNull(client.field_1755);
    }

    @Test
    void tooltipsListRequirementsMergedPerSkill() throws Exception {
        // Two rules name the same item for different actions. The tooltip merges them per skill,
        // so Mining shows 10, the larger of 10 and 4, and Defense appears once.
        config("restrictions/t.json", "[{\"action\":\"EQUIP_ITEM\",\"itemIds\":[\"minecraft:iron_chestplate\"],\"requirements\":{\"rpglevel:mining\":10}},"
                + "{\"action\":\"USE_ITEM\",\"itemIds\":[\"minecraft:iron_chestplate\"],\"requirements\":{\"rpglevel:mining\":4,\"rpglevel:defense\":1}}]");
        // With Mining cached at 3, the Mining line shows progress as 3/10. Defense is checked only
        // for its name and value.
        ClientSkillsCache.setSnapshot(java.util.Map.of(Rpglevel.SK_MINING, 3, Rpglevel.SK_DEFENSE, 1));
        var lines = texts(new class_1799(class_1802.field_8523).method_7950(client.field_1724, class_1836.BASIC));
        assertTrue(lines.startsWith("Iron Chestplate\nRestrictions:"), lines);
        assertTrue(lines.contains(" - Mining: 10 (3/10)") && lines.contains(" - Defense: 1"), lines);
        // An item that no rule names keeps its plain tooltip, with no restriction lines.
        assertEquals("Stone", texts(new class_1799(class_1802.STONE).method_7950(client.field_1724, class_1836.BASIC)));
    }

    @Test
    void skillsScreenShowsTheSnapshotAndOpensDetailAndInventory() {
        // 175 XP is the 100 needed for level 1 plus 75 toward level 2 at 250, which gives Lvl 1
        // and 75 of the 150-XP step.
        server.runCommand(player, "/rpglevel addxp agility 175");
        client.method_1507(new SkillsScreen());
        String text = screenText();
        assertTrue(text.contains("Agility  Lvl 1/50") && text.contains("75/150"), text);
        // A click on the skill grid opens that row's SkillDetailScreen; by the assertion message,
        // this point is the crafting entry in the second row, right column.
        client.click(300, 80);
        assertInstanceOf(SkillDetailScreen.class, client.field_1755);
        assertTrue(screenText().contains("Crafting (Lvl 0)"), "second row, right column is crafting");
        // The skills screen is opened again because the click above replaced it; a click near the
        // top then leads to class_490.
        client.method_1507(new SkillsScreen());
        client.click(135, 20);
        assertInstanceOf(class_490.class, client.field_1755);
    }

    @Test
    void inventoryTabsOpenTheSkillsScreen() {
        // class_490 opened directly carries two child widgets, and clicking at this point switches
        // to SkillsScreen.
        client.method_1507(new class_490(client.field_1724));
        assertEquals(2, client.field_1755.method_25396().size());
        client.click(160, 20);
        assertInstanceOf(SkillsScreen.class, client.field_1755);
    }

    @Test
    void detailScreenListsRestrictionsAndScrollsWithinBounds() throws Exception {
        // Before any restriction file exists, the detail screen shows the skill's description, its
        // how-to-level line and the no-restrictions line.
        client.method_1507(new SkillDetailScreen(Rpglevel.SK_FISHING));
        String text = screenText();
        assertTrue(text.contains("Earn experience from every catch.") && text.contains("How to level: Catch fish."), text);
        assertTrue(text.contains("No restrictions for this skill in place"), text);
        // Eight item ids under one rule give the list enough rows to scroll. The second rule's
        // item tag is shown by its #name, and its block tag is expected to contribute an Iron
        // Pickaxe entry.
        config("restrictions/d.json", "[{\"action\":\"EQUIP_ITEM\",\"itemIds\":[\"minecraft:book\",\"minecraft:paper\",\"minecraft:emerald\",\"minecraft:bow\","
                + "\"minecraft:wheat\",\"minecraft:iron_sword\",\"minecraft:elytra\",\"minecraft:potion\"],\"requirements\":{\"rpglevel:fishing\":5}},"
                + "{\"action\":\"USE_ITEM\",\"itemTags\":[\"minecraft:nothing_here\"],\"blockTags\":[\"minecraft:pickaxes\"],\"requirements\":{\"rpglevel:fishing\":7}}]");
        // The screen is rebuilt after the reload so that it lists the new rules.
        client.method_1507(new SkillDetailScreen(Rpglevel.SK_FISHING));
        List<class_332.Drawn> drawn = client.render(0, 0).texts;
        String all = String.join("\n", drawn.stream().map(class_332.Drawn::text).toList());
        assertTrue(all.contains("Restrictions requiring this skill:") && all.contains("Level 5:") && all.contains("Iron Sword"), all);
        assertTrue(all.contains("#minecraft:nothing_here") && all.contains("Iron Pickaxe"), "block tag falls back to the item tag: " + all);
        // The y of the Level 5 header measures the scroll offset. A large downward scroll moves it
        // up by less than 200 because scrolling is clamped to the content, and scrolling back up
        // restores the start.
        int top = headerY();
        client.scroll(0, 0, -100);
        int bottom = headerY();
        assertTrue(bottom < top && bottom > top - 200, "clamped to the content: " + (top - bottom));
        client.scroll(0, 0, 100);
        assertEquals(top, headerY());
        // The first child widget is the back button; a click one pixel inside its corner returns
        // to SkillsScreen.
        client.click(client.field_1755.method_25396().get(0).method_46426() + 1, client.field_1755.method_25396().get(0).method_46427() + 1);
        assertInstanceOf(SkillsScreen.class, client.field_1755, "Back");
    }

    /**
     * Renders a fresh frame and throws if no Level 5 header was drawn.
     */
    int headerY() { return client.render(0, 0).texts.stream().filter(t -> t.text().equals("Level 5:")).findFirst().orElseThrow().y(); }

    @Test
    void disconnectClearsTheCachedLevels() {
        // The set command reaches the client cache as level 4, and leaving the server is expected
        // to empty the cache.
        server.runCommand(player, "/rpglevel set mining 4");
        assertEquals(4, ClientSkillsCache.getLevel(Rpglevel.SK_MINING));
        server.leave(player);
        assertTrue(ClientSkillsCache.copyLevels().isEmpty());
    }

    @Test
    void dataGeneratorCreatesThePack() throws Exception {
        // Data generation writes into a new temporary directory, and the test expects exactly one
        // pack and the output directory to exist.
        var out = Files.createTempDirectory("datagen").resolve("generated");
        assertEquals(1, Launch.runDatagen(out).packs.size());
        assertTrue(Files.isDirectory(out));
    }
}
