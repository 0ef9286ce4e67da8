package org.evrovex.rpglevel.restrictions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.restrictions.model.RestrictionRule;
import org.evrovex.rpglevel.util.RpgLogger;
import org.jetbrains.annotations.Nullable;

/**
 * Core enforcement engine for RPG-Level restrictions.
 *
 * <p>The engine is intentionally generic: it evaluates rules for a given player
 * and a {@link RestrictionRule.Action}. Helpers like {@link #onBlockBreak},
 * {@link #onUseItem}, {@link #onUseBlock}, etc. let a single set of Mixins or
 * Fabric API callbacks delegate decision making to the engine without
 * duplicating logic.
 */
public final class RestrictionEngine {

    /**
     * The single instance is created eagerly and shared by every caller through get().
     */
    private static final RestrictionEngine INSTANCE = new RestrictionEngine();

    /** Thread-safe list of the currently loaded rules. */
    private final List<RestrictionRule> rules = new CopyOnWriteArrayList<>();

    private RestrictionEngine() {}

    /** Logs that the engine is ready; rules arrive with the config load. */
    public static void bootstrap() {
        RpgLogger.info("RestrictionEngine ready (awaiting config load)." );
    }

    /** Accessor for the global engine. */
    public static RestrictionEngine get() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------------
    // Rule management
    // ---------------------------------------------------------------------

    /** Replace current rule set with the provided collection (thread-safe). */
    public void clearAndAddAll(Collection<RestrictionRule> newRules) {
        // Clear and addAll are two separate writes. Each reader's iteration works on one snapshot
        // of the list and never throws ConcurrentModificationException.
        rules.clear();
        rules.addAll(newRules);
        RpgLogger.info("Loaded " + rules.size() + " restriction rules.");
    }

    /**
     * Evaluate a block-breaking attempt using multi-layer specificity:
     * - ID match > tag requirements
     * - Specific block > broad tag
     * Items do not factor into BREAK_BLOCK evaluation.
     * Returns true if the break is allowed, false to cancel it.
     */
    public boolean onBlockBreak(class_1937 world, class_1657 player, class_2680 state) {
        // This return comes before the cast and the checks, so client calls never reach them.
        if (world.field_9236) return true; // allow on client (server will enforce)
        RestrictionRule match = findMatchForBlock(state, RestrictionRule.Action.BREAK_BLOCK);
        if (match == null) return true;
        if (checkRequirements((class_3222) player, match)) return true;
        deny((class_3222) player, match);
        return false;
    }

    /** Evaluate using an item stack, mirroring vanilla's ActionResult semantics. */
    public class_1271<class_1799> onUseItem(class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960()) return class_1271.method_22430(stack); // PASS
        RestrictionRule match = findMatchForItem(stack.method_7909(), RestrictionRule.Action.USE_ITEM);
        if (match == null) return class_1271.method_22430(stack); // PASS
        // Pass on the client; the server enforces
        if (world.field_9236) return class_1271.method_22430(stack);
        if (checkRequirements((class_3222) player, match)) return class_1271.method_22430(stack);
        deny((class_3222) player, match);
        return class_1271.method_22431(stack); // FAIL
    }

    /**
     * Evaluate block usage, mirroring vanilla's ActionResult semantics.
     * First checks a USE_BLOCK rule for the held item (optionally limited to target blocks),
     * then a USE_BLOCK rule for the target block itself.
     */
    public class_1269 onUseBlock(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos) {
        class_2680 state = world.method_8320(pos);

        class_1799 held = player.method_5998(hand);
        // 1) USE_BLOCK rule on the held item (if the rule has no block filters, it applies to any block)
        if (!held.method_7960()) {
            // Only the single best item rule is examined. If its block filter excludes this block,
            // no other item rule for USE_BLOCK is tried.
            RestrictionRule itemRule = findMatchForItem(held.method_7909(), RestrictionRule.Action.USE_BLOCK);
            if (itemRule != null) {
                // A passing item rule does not return early; the target block's own rule below
                // must also pass.
                if (blockFilterAllows(itemRule, state)) {
                    if (world.field_9236) return class_1269.field_5811;
                    if (!checkRequirements((class_3222) player, itemRule)) {
                        deny((class_3222) player, itemRule);
                        return class_1269.field_5814; // FAIL
                    }
                }
            }
        }

        // 2) USE_BLOCK rule on the target block
        RestrictionRule match = findMatchForBlock(state, RestrictionRule.Action.USE_BLOCK);
        if (match == null) return class_1269.field_5811; // PASS
        if (world.field_9236) return class_1269.field_5811;
        if (checkRequirements((class_3222) player, match)) return class_1269.field_5811;
        deny((class_3222) player, match);
        return class_1269.field_5814; // FAIL
    }

    /** Evaluate block attack/left-click, mirroring vanilla's ActionResult semantics. */
    public class_1269 onAttackBlock(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, class_2350 direction) {
        class_2680 state = world.method_8320(pos);

        class_1799 held = player.method_5998(hand);
        // 1) ATTACK_BLOCK rule on the held item
        if (!held.method_7960()) {
            RestrictionRule itemRule = findMatchForItem(held.method_7909(), RestrictionRule.Action.ATTACK_BLOCK);
            // As for USE_BLOCK, the item rule's block filter (if any) limits the target blocks.
            if (itemRule != null && blockFilterAllows(itemRule, state)) {
                if (world.field_9236) return class_1269.field_5811;
                if (!checkRequirements((class_3222) player, itemRule)) {
                    deny((class_3222) player, itemRule);
                    return class_1269.field_5814; // FAIL
                }
            }
        }

        // 2) ATTACK_BLOCK rule on the target block
        RestrictionRule match = findMatchForBlock(state, RestrictionRule.Action.ATTACK_BLOCK);
        if (match == null) return class_1269.field_5811; // PASS
        if (world.field_9236) return class_1269.field_5811;
        if (checkRequirements((class_3222) player, match)) return class_1269.field_5811;
        deny((class_3222) player, match);
        return class_1269.field_5814; // FAIL
    }

    /** Evaluate entity attack with held item. */
    public class_1269 onAttackEntity(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult) {
        class_1799 stack = player.method_5998(hand);
        if (stack.method_7960()) return class_1269.field_5811; // PASS

        // Only the held item is matched; the entity and hit result do not affect the decision.
        RestrictionRule match = findMatchForItem(stack.method_7909(), RestrictionRule.Action.ATTACK_ENTITY);
        if (match == null) return class_1269.field_5811; // PASS
        if (world.field_9236) return class_1269.field_5811;
        if (checkRequirements((class_3222) player, match)) return class_1269.field_5811;
        deny((class_3222) player, match);
        return class_1269.field_5814; // FAIL
    }

    /**
     * Evaluate equipping. Applies EQUIP_ITEM rules when the player equips an item into any slot.
     * Returns true if allowed, or false to cancel.
     */
    public boolean onEquipItem(class_3222 player, class_1304 slot, class_1799 newStack) {
        // No client check here, because the parameter is already the server player type.
        if (newStack.method_7960()) return true; // unequip always allowed
        RestrictionRule match = findMatchForItem(newStack.method_7909(), RestrictionRule.Action.EQUIP_ITEM);
        if (match == null) return true;
        if (checkRequirements(player, match)) return true;
        deny(player, match);
        return false;
    }

    // ---------------------------------------------------------------------
    // Matching helpers
    // ---------------------------------------------------------------------

    /** Find the best matching rule for a given item and action. */
    public RestrictionRule findMatchForItem(class_1792 item, RestrictionRule.Action action) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        RestrictionRule best = null;
        int bestPrimary = Integer.MIN_VALUE;
        int bestSecondary = Integer.MIN_VALUE;
        for (RestrictionRule r : rules) {
            if (r.action() != action) continue;
            // A rule that names only blocks is no held-item rule. Null or empty item filters match
            // every item, so a rule that names neither items nor blocks matches here with score (0,0).
            if (!names(r.itemIds(), r.itemTags()) && names(r.blockIds(), r.blockTags())) continue;
            if (!matchesIdAndTags(id, r.itemIds(), r.itemTags(), class_7923.field_41178, item)) continue;
            int idsSize = r.itemIds() == null ? 0 : r.itemIds().size();
            int tagsSize = r.itemTags() == null ? 0 : r.itemTags().size();
            int primary;
            int secondary;
            if (idsSize > 0) {
                // Exact ID rules always outrank tag-only rules
                primary = 1000;
                secondary = -idsSize; // fewer IDs => more specific
            } else if (tagsSize > 0) {
                // Tag-only rules rank below ID rules; on a full tie the earlier rule is kept
                primary = 100;
                secondary = tagsSize; // slight preference: more tags slightly more specific
            } else {
                primary = 0;
                secondary = 0;
            }
            // Strict comparisons mean a full tie keeps the earlier rule in list order. Example:
            // IDs {a,b} score (1000,-2) and IDs {a} score (1000,-1), so the single-ID rule wins.
            // Tags {t1,t2} score (100,2), which beats tags {t1} at (100,1). A rule with IDs and
            // tags is scored on its IDs alone.
            if (best == null || primary > bestPrimary || (primary == bestPrimary && secondary > bestSecondary)) {
                best = r;
                bestPrimary = primary;
                bestSecondary = secondary;
            }
        }
        return best;
    }

    /** Find the best matching rule for a given block and action. */
    public RestrictionRule findMatchForBlock(class_2680 state, RestrictionRule.Action action) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        RestrictionRule best = null;
        int bestPrimary = Integer.MIN_VALUE;
        int bestSecondary = Integer.MIN_VALUE;
        for (RestrictionRule r : rules) {
            if (r.action() != action) continue;
            boolean hasBlockFilter = names(r.blockIds(), r.blockTags());
            // Unlike the item lookup, a rule with no block filters is skipped here, so item-only
            // rules never match a block.
            if (!hasBlockFilter) continue; // For blocks, only match when the rule actually targets blocks
            // For USE_BLOCK and ATTACK_BLOCK a rule that names items is a held-item rule, not the
            // block's own rule; BREAK_BLOCK ignores items.
            if ((action == RestrictionRule.Action.USE_BLOCK || action == RestrictionRule.Action.ATTACK_BLOCK)
                    && names(r.itemIds(), r.itemTags())) continue;
            if (!matchesIdAndTags(id, r.blockIds(), r.blockTags(), class_7923.field_41175, state.method_26204())) continue;
            int idsSize = r.blockIds() == null ? 0 : r.blockIds().size();
            int tagsSize = r.blockTags() == null ? 0 : r.blockTags().size();
            int primary;
            int secondary;
            if (idsSize > 0) {
                // Exact ID rules always outrank tag-only rules
                primary = 1000;
                secondary = -idsSize; // fewer IDs => more specific
            } else if (tagsSize > 0) {
                // Tag-only rules rank below ID rules; on a full tie the earlier rule is kept
                primary = 100;
                secondary = tagsSize; // slight preference: more tags slightly more specific
            } else {
                primary = 0;
                secondary = 0;
            }
            if (best == null || primary > bestPrimary || (primary == bestPrimary && secondary > bestSecondary)) {
                best = r;
                bestPrimary = primary;
                bestSecondary = secondary;
            }
        }
        return best;
    }

    /** True when a rule names any ids or tags of one kind; a null or empty set names nothing. */
    private static boolean names(Set<class_2960> ids, Set<class_2960> tags) {
        return (ids != null && !ids.isEmpty()) || (tags != null && !tags.isEmpty());
    }

    /** True when an item rule has no block filter, or its block filter matches the target block. */
    private boolean blockFilterAllows(RestrictionRule rule, class_2680 state) {
        return !names(rule.blockIds(), rule.blockTags())
                || matchesIdAndTags(class_7923.field_41175.method_10221(state.method_26204()), rule.blockIds(), rule.blockTags(), class_7923.field_41175, state.method_26204());
    }

    /** Check the registry id filters and any tag-based filters for a value. */
    public <T> boolean matchesIdAndTags(class_2960 id, Set<class_2960> ids, Set<class_2960> tags, class_2378<T> registry, T value) {
        // An ID filter and a tag filter must both pass when both are present. A null or empty set
        // imposes no constraint, so a rule with neither matches every value.
        if (ids != null && !ids.isEmpty()) {
            if (!ids.contains(id)) return false;
        }
        if (tags != null && !tags.isEmpty()) {
            // Each listed tag must match (AND semantics)
            for (class_2960 tagId : tags) {
                class_6862<T> key = class_6862.method_40092(registry.method_30517(), tagId);
                // The entry lookup does not depend on the tag, so every iteration gets the same
                // result. A null entry fails the whole match.
                class_6880<T> entry = registry.method_47983(value);
                // defensive null check
                if (entry == null) return false;
                if (!entry.method_40220(key)) return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------
    // Requirement checks and denial messaging
    // ---------------------------------------------------------------------

    private boolean checkRequirements(class_3222 player, RestrictionRule rule) {
        // A rule with no requirements never blocks anything.
        if (rule.requirements() == null || rule.requirements().isEmpty()) return true;
        PlayerSkills ps = PlayerSkills.of(player.method_5667());
        for (Map.Entry<class_2960, Integer> e : rule.requirements().entrySet()) {
            // Every listed skill must be met. A level equal to the requirement passes, e.g. level
            // 5 against 5.
            if (ps.getLevel(e.getKey()) < e.getValue()) return false;
        }
        return true;
    }

    private void deny(class_3222 player, RestrictionRule rule) {
        PlayerSkills ps = PlayerSkills.of(player.method_5667());
        List<String> parts = new ArrayList<>();
        if (rule.requirements() != null && !rule.requirements().isEmpty()) {
            for (Map.Entry<class_2960, Integer> e : rule.requirements().entrySet()) {
                int cur = ps.getLevel(e.getKey());
                int req = e.getValue();
                // Only unmet skills are listed. If none are unmet when this runs, the message
                // appears without the "Requires" suffix.
                if (cur < req) {
                    // The display name comes from the identifier's path, e.g. "heavy_armor" at
                    // level 2 of 5 gives "Heavy armor 2/5".
                    String name = e.getKey().method_12832().replace('_', ' ');
                    if (!name.isEmpty()) name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    parts.add(name + " " + cur + "/" + req);
                }
            }
        }
        // A rule without its own message falls back to this generic text.
        String base = rule.message() != null ? rule.message() : "You lack the required skills.";
        String detail = parts.isEmpty() ? "" : " (Requires: " + String.join(", ", parts) + ")";
        player.method_7353(class_2561.method_43470(base + detail), false);
    }


    // ---------------------------------------------------------------------
    // Restriction aggregation for tooltips and views
    // ---------------------------------------------------------------------

    /** Merge requirements from a matched rule into an output map, taking max level per skill. */
    private static void mergeReqs(Map<class_2960, Integer> into, RestrictionRule rule) {
        if (rule == null || rule.requirements() == null || rule.requirements().isEmpty()) return;
        // When several rules set the same skill, the highest level is kept, e.g. 10 and 15 merge
        // to 15. Because max is order-independent, the order of merge calls does not change the
        // result.
        rule.requirements().forEach((k, v) -> into.merge(k, v, Math::max));
    }

    /**
     * Aggregate all applicable item/block requirements for display in tooltips.
     * Uses the same matching precedence as enforcement.
     */
    public Map<class_2960, Integer> collectRequirementsForTooltip(class_1792 item, @Nullable class_2248 block) {
        Map<class_2960, Integer> merged = new HashMap<>();

        // Item-facing rules
        RestrictionRule rEquip = findMatchForItem(item, RestrictionRule.Action.EQUIP_ITEM);
        RestrictionRule rUseItem = findMatchForItem(item, RestrictionRule.Action.USE_ITEM);
        RestrictionRule rAtkBlockWithItem = findMatchForItem(item, RestrictionRule.Action.ATTACK_BLOCK);
        RestrictionRule rAtkEntity = findMatchForItem(item, RestrictionRule.Action.ATTACK_ENTITY);

        // Block-facing rules
        if (block != null) {
            // Item lookups sit outside this try, so a failure there still propagates; only block
            // aggregation swallows errors.
            try {
                // Only the block's default state is evaluated, so the tooltip may differ from
                // enforcement on other states.
                class_2680 def = block.method_9564();
                RestrictionRule rUseBlock = findMatchForBlock(def, RestrictionRule.Action.USE_BLOCK);
                RestrictionRule rPlaceBlock = findMatchForBlock(def, RestrictionRule.Action.PLACE_BLOCK);
                RestrictionRule rBreakBlock = findMatchForBlock(def, RestrictionRule.Action.BREAK_BLOCK);
                RestrictionRule rAtkBlock = findMatchForBlock(def, RestrictionRule.Action.ATTACK_BLOCK);
                mergeReqs(merged, rUseBlock);
                mergeReqs(merged, rPlaceBlock);
                mergeReqs(merged, rBreakBlock);
                mergeReqs(merged, rAtkBlock);
            } catch (Throwable ignored) {
                // errors are ignored for block aggregation only
            }
        }

        mergeReqs(merged, rEquip);
        mergeReqs(merged, rUseItem);
        mergeReqs(merged, rAtkBlockWithItem);
        mergeReqs(merged, rAtkEntity);
        return merged;
    }

    /** Per-rule view for a single skill. */
    public static final class ViewSpec {
        public final RestrictionRule.Action action;
        public final List<class_2960> itemIds;
        public final List<class_2960> blockIds;
        public final List<class_2960> itemTags;
        public final List<class_2960> blockTags;
        public ViewSpec(RestrictionRule.Action action, List<class_2960> itemIds, List<class_2960> blockIds,
                        List<class_2960> itemTags, List<class_2960> blockTags) {
            this.action = action;
            // List.copyOf gives unmodifiable copies and throws on a null list or a null element,
            // which is why callers pass List.of() in place of null sets.
            this.itemIds = List.copyOf(itemIds);
            this.blockIds = List.copyOf(blockIds);
            this.itemTags = List.copyOf(itemTags);
            this.blockTags = List.copyOf(blockTags);
        }
    }

    /**
     * Collect restrictions that depend on the given skill, grouped by required level.
     * Each entry contains which targets/tags/actions apply.
     */
    public Map<Integer, List<ViewSpec>> collectRestrictionsForSkill(class_2960 skillId) {
        // A TreeMap returns levels in ascending order. Rules sharing a level keep their rule-list
        // order inside that level's list.
        Map<Integer, List<ViewSpec>> byLevel = new TreeMap<>();
        for (RestrictionRule r : rules) {
            if (r.requirements() == null || r.requirements().isEmpty()) continue;
            Integer lvl = r.requirements().get(skillId);
            // Rules that do not require this skill are left out of the view.
            if (lvl == null) continue;

            List<class_2960> iIds = r.itemIds()==null? List.of() : new ArrayList<>(r.itemIds());
            List<class_2960> bIds = r.blockIds()==null? List.of() : new ArrayList<>(r.blockIds());
            List<class_2960> iTags = r.itemTags()==null? List.of() : new ArrayList<>(r.itemTags());
            List<class_2960> bTags = r.blockTags()==null? List.of() : new ArrayList<>(r.blockTags());
            ViewSpec spec = new ViewSpec(r.action(), iIds, bIds, iTags, bTags);

            byLevel.computeIfAbsent(lvl, k -> new ArrayList<>()).add(spec);
        }
        return byLevel;
    }
}
