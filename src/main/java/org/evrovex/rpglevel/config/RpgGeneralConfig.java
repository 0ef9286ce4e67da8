package org.evrovex.rpglevel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/** General config for XP awards and skill benefits. */
public final class RpgGeneralConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Holds the defaults from get() until loadOrCreate replaces it; callers that kept an earlier
     * reference still see the old object.
     */
    private static RpgGeneralConfig INSTANCE;

    public Benefits benefits = new Benefits();
    /**
     * Each max is reached at a skill's max level and scales linearly below it; for example 4.0
     * over 50 levels is 0.08 per level.
     */
    public static final class Benefits {
        public double enduranceExhaustionReductionMax = 1.0; // up to 100%
        public double combatDamageBonusMax = 4.0;            // up to +400%
        public double archeryDamageBonusMax = 4.0;           // up to +400%
        public double defenseMitigationMax = 0.90;           // up to 90%
        public double miningSpeedBonusMax = 3.0;             // up to +300%
        public double woodcuttingSpeedBonusMax = 3.0;        // up to +300%
        public double farmingExtraDropChanceMax = 1.0;       // up to 100%
        public double healingExtraHealthMax = 100.0;         // up to +100 health
    }

    public Xp xp = new Xp();
    public static final class Xp {
        public int farmingMatureCropXp = 5;
        public int woodcuttingPerLogXp = 3;
        public int miningPerBlockXp = 3;
        public int luckMiningEmeraldOreXp = 5;
        // Archery
        public int archeryUseBowXp = 1;
        // Combat
        public int combatRangedUseXp = 1;
        // Crafting
        public int craftingDrinkPotionXp = 1;
        // Endurance
        public int enduranceEatFoodXp = 1;
        // Crafting specific XP (per item or per bottle as applicable)
        public int craftingAnvilPerItemXp = 15;
        /**
         * The crafting per-item and per-bottle rates are clamped with Math.max(0, ...) where they
         * are read, so a negative setting awards nothing rather than removing XP.
         */
        public int craftingSmithingPerItemXp = 15;
        public int craftingSmeltingFurnacePerItemXp = 10;
        public int craftingSmeltingSmokerPerItemXp = 20;
        public int craftingSmeltingBlastPerItemXp = 20;
        public int craftingBrewPotionPerBottleXp = 10;

        // Farming: chance to award XP when using a hoe to till
        public double farmingHoeTillChance = 0.40;
        public int farmingHoeTillXp = 1;


        // Luck
        public int luckOpenLootContainerMin = 1;
        public int luckOpenLootContainerMax = 20;
        // Agility
        public int agilityPerSecondMovingXp = 1;
        // Endurance
        public int endurancePerJumpXp = 1;
        // Fishing
        public int fishingPerCatchMin = 3;
        public int fishingPerCatchMax = 12;
        // Defense / Combat scaling by damage
        public int defensePerDamageTakenDivisor = 4;
        public int combatPerDamageDealtDivisor = 6;
        // Luck special eats
        public int luckEatGoldenAppleMin = 5;
        public int luckEatGoldenAppleMax = 30;
        public int luckEatEnchantedGoldenAppleMin = 30;
        public int luckEatEnchantedGoldenAppleMax = 180;
    }

    private RpgGeneralConfig() {}

    public static RpgGeneralConfig get() {
        if (INSTANCE == null) INSTANCE = new RpgGeneralConfig();
        return INSTANCE;
    }

    /**
     * Reads rpglevel/general.json under baseConfigDir, or writes the defaults there when it is
     * absent, then publishes the result through get().
     */
    public static void loadOrCreate(Path baseConfigDir) throws IOException {
        Path dir = baseConfigDir.resolve("rpglevel");
        Files.createDirectories(dir);
        Path file = dir.resolve("general.json");
        RpgGeneralConfig cfg;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                // Keys missing from the file keep their initializer defaults, since Gson builds
                // the object through the no-arg constructor first.
                cfg = GSON.fromJson(r, RpgGeneralConfig.class);
            }
        } else {
            cfg = new RpgGeneralConfig();
            try (Writer w = Files.newBufferedWriter(file)) {
                GSON.toJson(cfg, w);
            }
        }
        // An empty file reads as null and keeps the defaults
        if (cfg == null) cfg = new RpgGeneralConfig();
        // Ensure sub-objects exist in case JSON omits them
        if (cfg.benefits == null) cfg.benefits = new Benefits();
        if (cfg.xp == null) cfg.xp = new Xp();
        INSTANCE = cfg;
    }
}
