/*
 * Checks what the config directory and skill registry hold at run time: default general settings
 * and folders, applied mixins, skills exported from the data pack, and config skill files that
 * override or fail to replace the registered set.
 */
package org.evrovex.rpglevel;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import com.google.gson.JsonParser;
import net.minecraft.class_2621;
import net.minecraft.class_2960;
import org.evrovex.rpglevel.mixin.LootableContainerAccessor;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void startWritesDefaultConfigAndFolders() throws Exception {
        var general = JsonParser.parseString(Files.readString(CONFIG.resolve("rpglevel/general.json"))).getAsJsonObject();
        assertEquals(3, general.getAsJsonObject("xp").get("miningPerBlockXp").getAsInt());
        assertTrue(Files.isDirectory(CONFIG.resolve("rpglevel/restrictions")));
        // The accessor interface shows up on the container class only when its mixin was applied,
        // so this check fails if mixins did not load.
        assertTrue(LootableContainerAccessor.class.isAssignableFrom(class_2621.class), "mixins are woven");
    }

    @Test
    void dataPackSkillsAreExportedAndRegistered() {
        assertTrue(Files.exists(CONFIG.resolve("rpglevel/skills/mining.json")));
        assertEquals(12, SkillRegistry.allIdsSnapshot().size(), "the malformed test-pack skill is skipped");
        assertEquals(50, SkillRegistry.get(Rpglevel.SK_LUCK).orElseThrow().maxLevel());
    }

    @Test
    void configSkillOverridesThePackAndIsNotOverwritten() throws Exception {
        var file = CONFIG.resolve("rpglevel/skills/agility.json");
        String original = Files.readString(file);
        try {
            // The replace needs the exact text "maxLevel": 50 with that spacing; any other
            // formatting leaves the file unchanged, and the next check then sees 50.
            config("skills/agility.json", original.replace("\"maxLevel\": 50", "\"maxLevel\": 30"));
            assertEquals(30, SkillRegistry.get(Rpglevel.SK_AGILITY).orElseThrow().maxLevel());
            assertTrue(Files.readString(file).contains("\"maxLevel\": 30"));
        } finally {
            // Restoring the file puts agility back to the pack's value for the tests that run
            // after this one.
            config("skills/agility.json", original);
        }
    }

    @Test
    void malformedConfigFileStopsTheReloadAndKeepsThePreviousSkills() throws Exception {
        var file = CONFIG.resolve("rpglevel/skills/zz_broken.json");
        try {
            config("skills/zz_broken.json", "{\"id\": ");
            // Still 12 skills, with mining present, shows that the failed reload left the earlier
            // registry in place.
            assertEquals(12, SkillRegistry.allIdsSnapshot().size());
            assertTrue(SkillRegistry.get(new class_2960("rpglevel:mining")).isPresent());
        } finally {
            Files.delete(file);
        }
    }
}
