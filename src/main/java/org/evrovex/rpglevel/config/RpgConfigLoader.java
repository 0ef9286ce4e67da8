/*
 * Loads skill definitions and restriction rules from two sources and installs them into
 * SkillRegistry and RestrictionEngine. The sources are data packs found through a resource manager
 * and JSON files under <configDir>/rpglevel/skills and /restrictions. initialLoad reads only the
 * config folder. The reload listener, also run by reloadAll, first reloads the general config and
 * reads both data-pack sets. It then copies rpglevel-namespace data-pack files into the config
 * folders where no file of that name exists, and after that reads the folders. Data-pack skills
 * are registered first and config skills are put on top of them, while rules from both sources are
 * concatenated, config rules first.
 */
package org.evrovex.rpglevel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.evrovex.rpglevel.restrictions.RestrictionEngine;
import org.evrovex.rpglevel.restrictions.model.RestrictionRule;
import org.evrovex.rpglevel.skills.SkillDefinition;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.evrovex.rpglevel.util.RpgLogger;

public final class RpgConfigLoader {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    // Config dir kept so the reload listener can access it
    private static Path CONFIG_DIR;

    private RpgConfigLoader() {}

    /**
     * Shared by every listener instance. While it is null, a reload skips folder creation, the
     * general config, export and the config folder, and installs data-pack content only.
     */
    public static void setConfigDir(Path configDir) {
        CONFIG_DIR = configDir;
    }

    public static SimpleSynchronousResourceReloadListener getDatapackReloadListener() {
    return new SimpleSynchronousResourceReloadListener() {
            @Override public class_2960 getFabricId() { return new class_2960("rpglevel", "datapack_loader"); }
            @Override public void method_14491(class_3300 manager) {
                // One try covers the whole reload. An exception from directory creation or from
                // reading the config folders stops it before SkillRegistry and RestrictionEngine
                // are touched, so both keep their previous content.
                try {
                    Path base = CONFIG_DIR != null ? CONFIG_DIR.resolve("rpglevel") : null;
                    // Both subfolders are created up front so the export copies and folder reads
                    // below have a target.
                    if (base != null) { Files.createDirectories(base.resolve("skills")); Files.createDirectories(base.resolve("restrictions")); }
                    // Reload general config
                    if (CONFIG_DIR != null) {
                        // A failure here is logged and the reload goes on with skills and rules.
                        try { RpgGeneralConfig.loadOrCreate(CONFIG_DIR); } catch (Exception e) { RpgLogger.error("Failed to reload general.json from config", e); }
                    }

                    List<SkillDefinition> dpSkills = DataPackReaders.readSkillsFromDataPacks(manager);
                    List<RestrictionRule> dpRules = DataPackReaders.readRestrictionsFromDataPacks(manager);

                    // Export default datapack files to config (only if file not present)
                    if (base != null) {
                        // Export skills
                        Map<class_2960, class_3298> dpSkillResources = manager.method_14488("skills", path -> path.method_12832().endsWith(".json"));
                        for (Map.Entry<class_2960, class_3298> entry : dpSkillResources.entrySet()) {
                            // Only the rpglevel namespace is exported; other namespaces are still
                            // registered from data packs but never copied.
                            if (!"rpglevel".equals(entry.getKey().method_12836())) continue;
                            // Keeps only the last path segment, so skills/combat/mining.json is
                            // written as mining.json. Two files with the same name in different
                            // subfolders map to one target, and only one of them gets copied.
                            String fileName = entry.getKey().method_12832().substring(entry.getKey().method_12832().lastIndexOf('/') + 1);
                            Path target = base.resolve("skills").resolve(fileName);
                            // Existing files are never overwritten, so edits in the config folder
                            // survive reloads. The copy happens before the folders are read, so a
                            // freshly exported file is already read as a config file in the same
                            // reload.
                            if (!Files.exists(target)) {
                                try (InputStream in = entry.getValue().method_14482()) {
                                    Files.copy(in, target);
                                } catch (Exception e) { RpgLogger.error("Failed exporting default skill to config: " + target, e); }
                            }
                        }
                        // Export restrictions
                        Map<class_2960, class_3298> dpRestrResources = manager.method_14488("restrictions", path -> path.method_12832().endsWith(".json"));
                        for (Map.Entry<class_2960, class_3298> entry : dpRestrResources.entrySet()) {
                            if (!"rpglevel".equals(entry.getKey().method_12836())) continue;
                            String fileName = entry.getKey().method_12832().substring(entry.getKey().method_12832().lastIndexOf('/') + 1);
                            Path target = base.resolve("restrictions").resolve(fileName);
                            if (!Files.exists(target)) {
                                try (InputStream in = entry.getValue().method_14482()) {
                                    Files.copy(in, target);
                                } catch (Exception e) { RpgLogger.error("Failed exporting default restriction to config: " + target, e); }
                            }
                        }
                    }

                    List<SkillDefinition> cfgSkills = base != null ? FileReaders.readSkillsFromFolder(base.resolve("skills")) : List.of();
                    List<RestrictionRule> cfgRules = base != null ? FileReaders.readRestrictionsFromFolder(base.resolve("restrictions")) : List.of();

                    // Config overrides datapack: clear & set from datapacks first, then override/add from config
                    SkillRegistry.clearAndRegister(dpSkills);
                    if (!cfgSkills.isEmpty()) {
                        // Put/replace each config skill into registry
                        SkillRegistry.putOrReplace(cfgSkills);
                    }
                    // Combine restrictions: config then datapacks
                    List<RestrictionRule> combinedRules = new ArrayList<>();
                    // Rules are concatenated with config ones first; no rule replaces another.
                    if (!cfgRules.isEmpty()) combinedRules.addAll(cfgRules);
                    if (!dpRules.isEmpty()) combinedRules.addAll(dpRules);
                    // Called even when the combined list is empty, which leaves the engine with no
                    // rules.
                    RestrictionEngine.get().clearAndAddAll(combinedRules);
                    RpgLogger.info("Configs loaded: dp(" + dpSkills.size() + "/" + dpRules.size() + ") + cfg(" + cfgSkills.size() + "/" + cfgRules.size() + ")");
                } catch (Exception e) {

                    // Whatever was installed before the failing step stays in place.
                    RpgLogger.error("Error parsing datapack/config configs", e);
                }
            }
        };
    }

    /**
     * Reads only the config folder, not data packs. Registry and engine are replaced only when the
     * folder yields at least one skill or rule, so an empty folder leaves their earlier content.
     * One unreadable or malformed file aborts the rest of the load, because FileReaders does not
     * catch errors per file.
     */
    public static void initialLoad(Path configDir) {
        setConfigDir(configDir);
        try {
            // Generate/load general config first; a broken general.json, as on reload, does not
            // stop skills and rules from loading.
            try { RpgGeneralConfig.loadOrCreate(configDir); } catch (Exception e) { RpgLogger.error("Failed to load general.json from config", e); }
            Path base = configDir.resolve("rpglevel");
            Files.createDirectories(base.resolve("skills"));
            Files.createDirectories(base.resolve("restrictions"));
            List<SkillDefinition> skills = FileReaders.readSkillsFromFolder(base.resolve("skills"));
            if (!skills.isEmpty()) SkillRegistry.clearAndRegister(skills);
            List<RestrictionRule> rules = FileReaders.readRestrictionsFromFolder(base.resolve("restrictions"));
            if (!rules.isEmpty()) RestrictionEngine.get().clearAndAddAll(rules);
            RpgLogger.info("Config folder loaded: " + skills.size() + " skills, " + rules.size() + " rules.");
        } catch (Exception e) {
            RpgLogger.error("Error parsing config folder", e);
        }
    }

    // Explicit reload entry
    public static void reloadAll(class_3300 manager, Path configDir) {
        // Builds a fresh listener and runs its reload directly, so the steps match a data-pack
        // reload.
        setConfigDir(configDir);
        getDatapackReloadListener().method_14491(manager);
    }

    static final class FileReaders {
        /**
         * Reads every *.json directly in the folder, without subfolders; a missing folder gives an
         * empty list. Any read or parse error propagates and ends the whole read, unlike the
         * data-pack readers.
         */
        static List<SkillDefinition> readSkillsFromFolder(Path folder) throws IOException {
            if (!Files.exists(folder)) return List.of();
            List<SkillDefinition> out = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(folder, "*.json")) {
                for (Path p : ds) {
                    try (BufferedReader br = Files.newBufferedReader(p)) {
                        out.add(parseSkill(br));
                    }
                }
            }
            return out;
        }

        /**
         * Same walk as for skills, but one file may contribute several rules.
         */
        static List<RestrictionRule> readRestrictionsFromFolder(Path folder) throws IOException {
            if (!Files.exists(folder)) return List.of();
            List<RestrictionRule> out = new ArrayList<>();
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(folder, "*.json")) {
                for (Path p : ds) {
                    try (BufferedReader br = Files.newBufferedReader(p)) {
                        out.addAll(parseRestrictionFile(br));
                    }
                }
            }
            return out;
        }
    }

    // ---------------- Data Pack Readers ----------------
    static final class DataPackReaders {
        /**
         * Covers .json files under the "skills" resource path in any namespace. A file that fails
         * to open or parse is logged and skipped, so the other files still load.
         */
        static List<SkillDefinition> readSkillsFromDataPacks(class_3300 manager) {
            List<SkillDefinition> out = new ArrayList<>();
            Map<class_2960, class_3298> resources = manager.method_14488("skills", path -> path.method_12832().endsWith(".json"));
            for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
                try (Reader r = entry.getValue().method_43039()) {
                    out.add(parseSkill(r));
                } catch (Exception e) {
                    RpgLogger.error("Failed to parse skill file: " + entry.getKey(), e);
                }
            }
            return out;
        }

        /**
         * Same per-file logging and skipping as for skills, applied to "restrictions".
         */
        static List<RestrictionRule> readRestrictionsFromDataPacks(class_3300 manager) {
            List<RestrictionRule> out = new ArrayList<>();
            Map<class_2960, class_3298> resources = manager.method_14488("restrictions", path -> path.method_12832().endsWith(".json"));
            for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
                try (Reader r = entry.getValue().method_43039()) {
                    out.addAll(parseRestrictionFile(r));
                } catch (Exception e) {
                    RpgLogger.error("Failed to parse restriction file: " + entry.getKey(), e);
                }
            }
            return out;
        }
    }

    // ---------------- Parsing helpers ----------------
    private static SkillDefinition parseSkill(Reader r) {
        // id, maxLevel and xpCurve are required, and a missing one makes the later calls throw on
        // a null value. xpCurve keys become integers in a sorted map, so {"2": 250, "1": 100}
        // orders as 1→100, 2→250; a non-numeric key throws NumberFormatException.
        JsonObject obj = GSON.fromJson(r, JsonObject.class);
        class_2960 id = new class_2960(obj.get("id").getAsString());
        int maxLevel = obj.get("maxLevel").getAsInt();
        NavigableMap<Integer, Long> curve = new TreeMap<>();
        JsonObject xp = obj.getAsJsonObject("xpCurve");
        for (Map.Entry<String, JsonElement> e : xp.entrySet()) {
            curve.put(Integer.parseInt(e.getKey()), e.getValue().getAsLong());
        }
        // Optional: empty when "attributes" is absent, otherwise each value is read as a double.
        Map<String, Double> attrs = new HashMap<>();
        if (obj.has("attributes")) {
            JsonObject at = obj.getAsJsonObject("attributes");
            for (Map.Entry<String, JsonElement> e : at.entrySet()) {
                attrs.put(e.getKey(), e.getValue().getAsDouble());
            }
        }
    // description and howTo stay null when their keys are absent.
    String description = obj.has("description") ? obj.get("description").getAsString() : null;
    String howTo = obj.has("howTo") ? obj.get("howTo").getAsString() : null;
    return new SkillDefinition(id, maxLevel, curve, attrs, description, howTo);
    }

    /** Parses a restriction file holding either a single rule object or an array of rules. */
    private static List<RestrictionRule> parseRestrictionFile(Reader r) {
        JsonElement root = JsonParser.parseReader(r);
        List<RestrictionRule> out = new ArrayList<>();

        // Each array element must be an object; any other element throws out to the caller, which
        // drops the whole file.
        if (root.isJsonArray()) {
            for (JsonElement el : root.getAsJsonArray()) {
                out.add(parseRule(el.getAsJsonObject()));
            }
        } else {
            out.add(parseRule(root.getAsJsonObject()));
        }
        return out;
    }

    private static RestrictionRule parseRule(JsonObject obj) {
        // The name is upper-cased with Locale.ROOT before valueOf, so case in the file does not
        // matter. An unknown name throws IllegalArgumentException, and a missing "action" throws
        // on the null.
        RestrictionRule.Action action = RestrictionRule.Action.valueOf(obj.get("action").getAsString().toUpperCase(Locale.ROOT));

        Set<class_2960> itemIds  = setOfIdentifiers(obj, "itemIds");
        Set<class_2960> itemTags = setOfIdentifiers(obj, "itemTags");
        Set<class_2960> blockIds = setOfIdentifiers(obj, "blockIds");
        Set<class_2960> blockTags= setOfIdentifiers(obj, "blockTags");

        // Optional: identifier keys mapped to integer values, empty when "requirements" is absent.
        Map<class_2960, Integer> req = new HashMap<>();
        if (obj.has("requirements")) {
            JsonObject r = obj.getAsJsonObject("requirements");
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                req.put(new class_2960(e.getKey()), e.getValue().getAsInt());
            }
        }
        String message = obj.has("message") ? obj.get("message").getAsString() : null;

        return new RestrictionRule(action, itemIds, itemTags, blockIds, blockTags, req, message);
    }

    private static Set<class_2960> setOfIdentifiers(JsonObject obj, String key) {
        // An absent key gives an immutable empty set, while a present key gives a mutable HashSet
        // in which duplicate entries collapse.
        if (!obj.has(key)) return Set.of();
        Set<class_2960> out = new HashSet<>();
        for (JsonElement el : obj.getAsJsonArray(key)) {
            out.add(new class_2960(el.getAsString()));
        }
        return out;
    }
}
