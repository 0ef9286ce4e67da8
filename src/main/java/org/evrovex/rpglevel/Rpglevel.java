/*
 * Wires the rpglevel mod into the server: onInitialize boots the player-skill store, skill
 * registry, restriction engine and network receivers, loads configs, then registers event
 * callbacks. Block break, item use, block use and attack callbacks first consult
 * RestrictionEngine, and the XP-awarding ones grant skill XP through awardXp only when the action
 * is let through. A start-of-tick handler applies SkillBenefits, strips disallowed equipment and
 * turns rises in polled player stats into XP, using per-player baseline maps that live until the
 * server stops. awardXp feeds PlayerSkills and then handleLevelChange, which broadcasts rank
 * thresholds and a one-time all-skills-maxed message.
 */
package org.evrovex.rpglevel;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1812;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3468;
import net.minecraft.class_5250;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.evrovex.rpglevel.config.RpgConfigLoader;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.evrovex.rpglevel.mixin.LootableContainerAccessor;
import org.evrovex.rpglevel.player.PlayerSkills;
import org.evrovex.rpglevel.restrictions.RestrictionEngine;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.evrovex.rpglevel.util.RpgCommands;
import org.evrovex.rpglevel.util.RpgLogger;
import org.evrovex.rpglevel.util.SkillBenefits;

public class Rpglevel implements ModInitializer {
	public static final String MOD_ID = "rpglevel";

	// Skill IDs
	public static final class_2960 SK_MINING = new class_2960(MOD_ID, "mining");
	public static final class_2960 SK_WOODCUTTING = new class_2960(MOD_ID, "woodcutting");
	public static final class_2960 SK_FARMING = new class_2960(MOD_ID, "farming");
	public static final class_2960 SK_FISHING = new class_2960(MOD_ID, "fishing");
	public static final class_2960 SK_COMBAT = new class_2960(MOD_ID, "combat");
	public static final class_2960 SK_ARCHERY = new class_2960(MOD_ID, "archery");
	public static final class_2960 SK_DEFENSE = new class_2960(MOD_ID, "defense");
	public static final class_2960 SK_CRAFTING = new class_2960(MOD_ID, "crafting");
	public static final class_2960 SK_AGILITY = new class_2960(MOD_ID, "agility");
	public static final class_2960 SK_ENDURANCE = new class_2960(MOD_ID, "endurance");
	public static final class_2960 SK_HEALING = new class_2960(MOD_ID, "healing");
	public static final class_2960 SK_LUCK = new class_2960(MOD_ID, "luck");

	// Tag helpers for pick/axe classification
	private static final class_6862<class_2248> PICKAXE = class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960("minecraft", "mineable/pickaxe"));
	/**
	 * AXE is tested before PICKAXE when a block breaks, so a block carrying both tags gives
	 * woodcutting XP only.
	 */
	private static final class_6862<class_2248> AXE = class_6862.method_40092(class_7923.field_41175.method_30517(), new class_2960("minecraft", "mineable/axe"));

	// Ticked counters
	private static final java.util.Map<UUID, Integer> AGILITY_TICKS = new java.util.HashMap<>();
	/**
	 * These maps hold the last polled stat value per player UUID; a missing entry means the next
	 * reading only seeds the baseline and awards nothing. Entries are removed only by the
	 * SERVER_STOPPED handler, not when a player leaves.
	 */
	private static final java.util.Map<UUID, Integer> LAST_JUMPS = new java.util.HashMap<>();
	private static final java.util.Map<UUID, Integer> LAST_FISH_CAUGHT = new java.util.HashMap<>();
	private static final java.util.Map<UUID, Integer> LAST_ENCHANTS = new java.util.HashMap<>();
	private static final java.util.Map<UUID, Integer> LAST_DMG_TAKEN = new java.util.HashMap<>();
	private static final java.util.Map<UUID, Integer> LAST_DMG_DEALT = new java.util.HashMap<>();
	/**
	 * Incremented once per START_SERVER_TICK; its remainder modulo 5 chooses which staggered stat
	 * poll runs on that tick.
	 */
	private static int SERVER_TICK = 0;

	// Stat identifiers used to poll custom stats
	private static final class_2960 STAT_JUMP = new class_2960("minecraft", "jump");
	/**
	 * Resolved through the custom stat registry by getCustom, where any lookup failure reads as 0.
	 */
	private static final class_2960 STAT_DAMAGE_TAKEN = new class_2960("minecraft", "damage_taken");
	private static final class_2960 STAT_DAMAGE_DEALT = new class_2960("minecraft", "damage_dealt");

	@Override
	public void onInitialize() {
		RpgLogger.info("Initializing rpglevel");
		PlayerSkills.bootstrap();
		SkillRegistry.bootstrap();
		RestrictionEngine.bootstrap();
		org.evrovex.rpglevel.network.RpgNetwork.registerServerReceivers();

		// Load and register datapack-backed configs (hot reload)
		RpgConfigLoader.setConfigDir(FabricLoader.getInstance().getConfigDir());
		// Ensure config is reloaded when datapacks reload
		ResourceManagerHelper.get(class_3264.field_14190)
			.registerReloadListener(RpgConfigLoader.getDatapackReloadListener());
		// Initial load (in case reload event does not fire early)
		RpgConfigLoader.initialLoad(FabricLoader.getInstance().getConfigDir());
		// Clear caches between worlds
		ServerLifecycleEvents.SERVER_STARTED.register(server -> PlayerSkills.clearRuntimeCache());
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			PlayerSkills.clearRuntimeCache();
			// The stat poll baselines belong to the world that stopped
			for (var m : java.util.List.of(AGILITY_TICKS, LAST_JUMPS, LAST_FISH_CAUGHT, LAST_ENCHANTS, LAST_DMG_TAKEN, LAST_DMG_DEALT)) m.clear();
		});

		// Sync player skills to client on join
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Any throw while sending the snapshot is swallowed, so a failed sync never disturbs
			// the join itself.
			try {
				if (handler.field_14140 != null) {
					org.evrovex.rpglevel.network.RpgNetwork.sendSnapshot(handler.field_14140);
				}
			} catch (Throwable ignored) {}
		});

		registerGameplayEvents();

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> RpgCommands.register(dispatcher));

		RpgLogger.info("rpglevel initialized.");
	}

	private void registerGameplayEvents() {
		// Pre-break restriction gate
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) ->
			RestrictionEngine.get().onBlockBreak(world, player, state)
		);

		// XP: mining/woodcutting/luck and farming bonus
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			// Only server-side breaks by a server player are counted; client worlds and other
			// player types stop here.
			if (world.field_9236) return;
			if (!(player instanceof class_3222 sp)) return;

			class_2248 b = state.method_26204();
			// Farming bonus drops (chance-based)
			try {
				if (b instanceof class_2302 crop) {
					// A crop state that passes method_9825 earns farming XP plus a bonus-drop
					// roll; other crop states give nothing from this branch.
					if (crop.method_9825(state)) {
						awardXp(sp, SK_FARMING, RpgGeneralConfig.get().xp.farmingMatureCropXp);
						// chance per level
						int lvl = PlayerSkills.of(sp.method_5667()).getLevel(SK_FARMING);
						double max = RpgGeneralConfig.get().benefits.farmingExtraDropChanceMax;
						int maxLvl = SkillRegistry.get(SK_FARMING).map(def -> def.maxLevel()).orElse(50);
						// Chance grows linearly with level up to max: with max 0.25 and maxLevel
						// 50, perLvl is 0.005, so level 20 gives 0.10. A maxLevel of 0 or less
						// makes perLvl 0 and disables the bonus; 50 is used when the skill has no
						// definition.
						double perLvl = maxLvl > 0 ? (max / maxLvl) : 0.0;
						double chance = Math.min(max, lvl * perLvl);
						if (chance > 0.0 && world.method_8409().method_43058() < chance) {
							// The bonus is a one-count stack built from the block's item, and an
							// empty stack is never spawned.
							class_1799 extra = b.method_8389() != null ? new class_1799(b.method_8389(), 1) : class_1799.field_8037;
							if (!extra.method_7960()) class_2248.method_9577(world, pos, extra);
						}
					}
				}
			} catch (Throwable ignored) {}

			class_6880<class_2248> entry = class_7923.field_41175.method_47983(b);
			if (entry != null && entry.method_40220(AXE)) {
				awardXp(sp, SK_WOODCUTTING, RpgGeneralConfig.get().xp.woodcuttingPerLogXp);
			} else if (entry != null && entry.method_40220(PICKAXE)) {
				awardXp(sp, SK_MINING, RpgGeneralConfig.get().xp.miningPerBlockXp);
				// For these two blocks luck XP is given on top of the normal mining XP.
				if (b == class_2246.field_10013 || b == class_2246.field_29220) {
					awardXp(sp, SK_LUCK, RpgGeneralConfig.get().xp.luckMiningEmeraldOreXp);
				}
			}
		});

		// Use item: bow, eat, potions, etc.
		UseItemCallback.EVENT.register((player, world, hand) -> {
			var res = RestrictionEngine.get().onUseItem(player, world, hand);
				// XP is given only on the server and only when the restriction lets the use through: the
				// engine answers PASS for an allowed use (PASS is not "accepted") and FAIL for a denied one.
				// The returned result is passed on unchanged either way.
				if (!world.field_9236 && res.method_5467() != class_1269.field_5814 && player instanceof class_3222 sp) {
				// The item is read from the stack carried in the engine's returned result, so XP
				// follows whatever stack the engine reports.
				class_1792 item = res.method_5466().method_7909();
					if (item instanceof class_1753 || item instanceof class_1764) {
						awardXp(sp, SK_ARCHERY, RpgGeneralConfig.get().xp.archeryUseBowXp);
						awardXp(sp, SK_COMBAT, RpgGeneralConfig.get().xp.combatRangedUseXp);
					} else if (item instanceof class_1812) {
						awardXp(sp, SK_CRAFTING, RpgGeneralConfig.get().xp.craftingDrinkPotionXp);
					}
					// Endurance: award small XP on food consumption
					if (res.method_5466().method_19267()) {
						awardXp(sp, SK_ENDURANCE, RpgGeneralConfig.get().xp.enduranceEatFoodXp);
					}
			}
			return res;
		});

		// Attack block gate
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) ->
			RestrictionEngine.get().onAttackBlock(player, world, hand, pos, direction)
		);

		// Attack entity gate (melee etc.)
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) ->
			RestrictionEngine.get().onAttackEntity(player, world, hand, entity, hitResult)
		);

		// Use block gate, then hoe and loot container XP
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			var gate = RestrictionEngine.get().onUseBlock(player, world, hand, hitResult.method_17777());
			// Any answer other than field_5811 comes from the engine blocking the use; it is
			// returned as is and no XP is given.
			if (gate != class_1269.field_5811) return gate;

			// XP for hoe tilling attempts and luck loot containers
			if (!world.field_9236 && player instanceof class_3222 sp) {
				class_1799 held = player.method_5998(hand);
				if (held.method_7909() instanceof class_1794) {
					// A per-use roll: with farmingHoeTillChance 0.3, about 30% of hoe uses grant
					// farmingHoeTillXp, whether or not tilling succeeds.
					if (world.method_8409().method_43057() < (float) RpgGeneralConfig.get().xp.farmingHoeTillChance) {
						awardXp(sp, SK_FARMING, RpgGeneralConfig.get().xp.farmingHoeTillXp);
					}
				}
				// Luck: random XP when opening loot containers
				var be = world.method_8321(hitResult.method_17777());
				if (be instanceof class_2621 lbe) {
					try {
						class_2960 lt = ((LootableContainerAccessor) lbe).getLootTableId();
						// Luck XP is paid only while the container still reports a loot table id;
						// accessor failures are ignored.
						if (lt != null) {
							awardRandomXpRange(sp, SK_LUCK,
								RpgGeneralConfig.get().xp.luckOpenLootContainerMin,
								RpgGeneralConfig.get().xp.luckOpenLootContainerMax);
						}
					} catch (Throwable ignored) {}
				}
			}
			return class_1269.field_5811;
		});

		// Every tick: apply passive benefits, equipment restrictions and stat-driven XP
		ServerTickEvents.START_SERVER_TICK.register(server -> {
			SERVER_TICK++;
			// Ticks with remainder 0 to 3 run the fishing, enchanting, damage-taken and
			// damage-dealt polls respectively, so each of those runs once every five ticks.
			int mod5 = SERVER_TICK % 5;
			java.util.List<class_3222> players = server.method_3760().method_14571();
			for (class_3222 sp : players) {
				// Skill benefits
				SkillBenefits.apply(sp);
				// Enforce equipment restrictions for armor and offhand slots
				try {
					// Each listed slot is checked every tick; an item the engine rejects is moved
					// out of the slot by enforceEquipRestriction.
					for (var s : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6171}) {
						enforceEquipRestriction(sp, s);
					}
				} catch (Throwable ignored) {}
				UUID idp = sp.method_5667();
				// Agility: accrue while sprinting or moving horizontally, awarded per 20 moving ticks
				if (sp.method_5624() || sp.method_18798().method_37268() > 0.001) {
					// Example: 19 counted ticks plus one moving tick makes 20, which awards
					// agilityPerSecondMovingXp and stores 0.
					int t = AGILITY_TICKS.getOrDefault(idp, 0) + 1; // moving ticks counted
					if (t >= 20) {
						awardXp(sp, SK_AGILITY, RpgGeneralConfig.get().xp.agilityPerSecondMovingXp);
						t -= 20;
					}
					AGILITY_TICKS.put(idp, t);
				} else {
					// Standing still keeps the partial count rather than resetting it; putIfAbsent
					// only seeds a first entry.
					AGILITY_TICKS.putIfAbsent(idp, 0);
				}
				// Jumps (poll custom stat) every tick
				int jumps = getCustom(sp, STAT_JUMP);
				// First reading seeds the baseline and yields 0; a lower reading re-baselines and
				// also yields 0.
				int deltaJ = getDeltaAndUpdate(LAST_JUMPS, idp, jumps);
				if (deltaJ > 0) {
					int per = Math.max(0, RpgGeneralConfig.get().xp.endurancePerJumpXp);
					// Multiplied as long so a large jump delta times the per-jump XP cannot
					// overflow int; a negative config value was clamped to 0 above.
					long gain = (long) deltaJ * per;
					if (gain > 0) awardXp(sp, SK_ENDURANCE, gain);
				}

				// Each of these 4 checks runs every 5 ticks, offset to reduce burst
				if (mod5 == 0) {
					int fish = getCustom(sp, class_3468.field_15391);
					// Unlike getDeltaAndUpdate, a reading below the stored baseline leaves the
					// baseline untouched, so XP resumes only once the stat passes it again.
					int lastF = LAST_FISH_CAUGHT.getOrDefault(idp, fish);
					if (fish > lastF) {
						int deltaCatches = fish - lastF;
						var rng = sp.method_6051();
						long total = 0;
						// Each new catch draws independently from min to max inclusive: min 2, max
						// 5 and 3 catches give a total between 6 and 15. A max below min collapses
						// to min.
						for (int i = 0; i < deltaCatches; i++) {
							int min = Math.max(0, RpgGeneralConfig.get().xp.fishingPerCatchMin);
							int max = Math.max(min, RpgGeneralConfig.get().xp.fishingPerCatchMax);
							total += min + rng.method_43048(max - min + 1);
						}
						awardXp(sp, SK_FISHING, total);
						LAST_FISH_CAUGHT.put(idp, fish);
					} else if (!LAST_FISH_CAUGHT.containsKey(idp)) {
						LAST_FISH_CAUGHT.put(idp, fish);
					}
				}

				if (mod5 == 1) {
					int ench = getCustom(sp, class_3468.field_15420);
					int lastE = LAST_ENCHANTS.getOrDefault(idp, ench);
					if (ench > lastE) {
						// XP equals the rise in the count, so going from 3 to 5 grants 2 crafting
						// XP.
						awardXp(sp, SK_CRAFTING, ench - lastE);
						LAST_ENCHANTS.put(idp, ench);
					} else if (!LAST_ENCHANTS.containsKey(idp)) {
						LAST_ENCHANTS.put(idp, ench);
					}
				}

				if (mod5 == 2) {
					int dt = getCustom(sp, STAT_DAMAGE_TAKEN);
					int lastDt = LAST_DMG_TAKEN.getOrDefault(idp, dt);
					if (dt > lastDt) {
						int delta = dt - lastDt;
						int div = Math.max(1, RpgGeneralConfig.get().xp.defensePerDamageTakenDivisor);
						// Integer division with a floor of 1: delta 25 with divisor 10 gives 2,
						// delta 5 gives 1. A divisor of 0 or less is treated as 1.
						long def = Math.max(1, delta / div);
						awardXp(sp, SK_DEFENSE, def);
						LAST_DMG_TAKEN.put(idp, dt);
					} else if (!LAST_DMG_TAKEN.containsKey(idp)) {
						LAST_DMG_TAKEN.put(idp, dt);
					}
				}

				if (mod5 == 3) {
					int dd = getCustom(sp, STAT_DAMAGE_DEALT);
					int lastDd = LAST_DMG_DEALT.getOrDefault(idp, dd);
					if (dd > lastDd) {
						int delta = dd - lastDd;
						int div = Math.max(1, RpgGeneralConfig.get().xp.combatPerDamageDealtDivisor);
						// Same rule as defense: delta 37 with divisor 10 gives 3 combat XP.
						long comb = Math.max(1, delta / div);
						awardXp(sp, SK_COMBAT, comb);
						LAST_DMG_DEALT.put(idp, dd);
					} else if (!LAST_DMG_DEALT.containsKey(idp)) {
						LAST_DMG_DEALT.put(idp, dd);
					}
				}
			}
		});
	}

	/**
	 * Zero amounts and null arguments are ignored; negative amounts reach addXp unfiltered. Levels
	 * are read before and after so handleLevelChange can detect thresholds crossed by this award.
	 */
	public static void awardXp(class_3222 sp, class_2960 skill, long amount) {
		if (sp == null || skill == null || amount == 0) return;
		PlayerSkills ps = PlayerSkills.of(sp.method_5667());
		int before = ps.getLevel(skill);
		ps.addXp(skill, amount);
		int after = ps.getLevel(skill);
		handleLevelChange(sp, skill, before, after);
	}

	public static void handleLevelChange(class_3222 sp, class_2960 skill, int before, int after) {
		if (sp == null) return;
		// Thresholds considered: 5(novice),10(apprentice),15(adept),20(expert),25(master),50(GOD)
		int[] thresholds = new int[]{5,10,15,20,25,50};
		String[] ranks = new String[]{"novice","apprentice","adept","expert","master","GOD"};
		// Every threshold crossed by one award is announced: going from level 4 to 11 announces
		// novice, then apprentice. Reaching exactly a threshold counts, staying at or above it
		// does not repeat the message.
		for (int i = 0; i < thresholds.length; i++) {
			int t = thresholds[i];
			// checkAllSkillsMaxed runs after every award, even one that changed no level.
			if (before < t && after >= t) {
				announceRank(sp, skill, ranks[i], i);
			}
		}
		// Global celebration: player has maxed all skills (all levels maxed)
		checkAllSkillsMaxed(sp);
	}

	/**
	 * Broadcasts one rank message to every player on the server; rarityIndex picks the style, and
	 * any index above 4 gets the last style.
	 */
	private static void announceRank(class_3222 sp, class_2960 skill, String rank, int rarityIndex) {
		// Colors: 0 novice (gray), 1 apprentice (green), 2 adept (aqua), 3 expert (light purple), 4 master (gold, bold), 5 GOD (dark red, bold)
		class_124 color;
		boolean bold = false;
		switch (rarityIndex) {
			case 0 -> color = class_124.field_1080;
			case 1 -> color = class_124.field_1060;
			case 2 -> color = class_124.field_1075;
			case 3 -> color = class_124.field_1076;
			case 4 -> { color = class_124.field_1065; bold = true; }
			default -> { color = class_124.field_1079; bold = true; }
		}
		class_5250 name = sp.method_5477().method_27661();
		class_5250 skillText = class_2561.method_43470(skill.method_12832());
		class_5250 rankText = class_2561.method_43470(rank);
		class_5250 styledRank = rankText.method_27661().method_27692(color);
		if (bold) styledRank = styledRank.method_27692(class_124.field_1067);
		// Builds name, " is now a ", styled rank, " in ", skill text and "!" as appended pieces so
		// each part keeps its own formatting.
		class_2561 msg = class_2561.method_43470("").method_10852(name.method_27661().method_27692(class_124.field_1054)).method_10852(class_2561.method_43470(" is now a ")).method_10852(styledRank)
			.method_10852(class_2561.method_43470(" in ")).method_10852(skillText.method_27661().method_27692(class_124.field_1068)).method_10852(class_2561.method_43470("!"));
		var server = sp.method_5682();
		// With no server available the message is simply not sent.
		if (server != null) {
			for (var p : server.method_3760().method_14571()) {
				p.method_43496(msg);
			}
		}
	}

	/**
	 * Announces only when every registered skill is at or above its maxLevel; an empty registry, a
	 * skill without a definition or any lookup error ends the check silently.
	 */
	private static void checkAllSkillsMaxed(class_3222 sp) {
		PlayerSkills ps = PlayerSkills.of(sp.method_5667());
		if (ps == null) return;
		try {
			java.util.List<class_2960> ids = SkillRegistry.allIdsSnapshot();
			if (ids.isEmpty()) return;
			for (class_2960 id : ids) {
				var defOpt = SkillRegistry.get(id);
				if (defOpt.isEmpty()) return;
				var def = defOpt.get();
				if (ps.getLevel(id) < def.maxLevel()) return;
			}
		} catch (Throwable t) { return; }
		// all maxed - announce once
		try {
			// The announced flag is private to PlayerSkills, so it is read and set through
			// reflection. If the reflection throws, the catch swallows it and the broadcast still
			// goes out.
			java.lang.reflect.Field f = PlayerSkills.class.getDeclaredField("allMaxAnnounced");
			f.setAccessible(true);
			boolean already;
			// Read and set under the PlayerSkills lock so only the first caller sees false and
			// sends the message.
			synchronized (ps) {
				already = (boolean) f.get(ps);
				if (!already) f.set(ps, true);
			}
			if (already) return;
		} catch (Throwable ignored) {}
		var server = sp.method_5682();
		if (server != null) {
			for (var p : server.method_3760().method_14571()) {
				class_2561 msg = class_2561.method_43470("").method_10852(sp.method_5477().method_27661().method_27695(class_124.field_1054, class_124.field_1067))
					.method_10852(class_2561.method_43470(" has mastered ALL skills and ascended to forge ")).method_10852(class_2561.method_43470("legends").method_27695(class_124.field_1079, class_124.field_1067))
					.method_10852(class_2561.method_43470(" in pixel and stone "))
					.method_10852(class_2561.method_43470("!"));
				p.method_43496(msg);
			}
		}
	}

	/**
	 * Returns the player's value for a custom stat id, or 0 for a null id or any failure in the
	 * lookup.
	 */
	private static int getCustom(class_3222 sp, class_2960 statId) {
		if (statId == null) return 0;
		try {
			return sp.method_14248().method_15025(class_3468.field_15419.method_14956(statId));
		} catch (Throwable t) {
			return 0;
		}
	}

	/**
	 * Tries the inventory first; if the insert reports failure and the stack is still non-empty,
	 * it is dropped from the player instead.
	 */
	private void returnItemToInventoryOrDrop(class_3222 sp, class_1799 toReturn) {
		if (toReturn == null || toReturn.method_7960()) return;
		boolean inserted = sp.method_31548().method_7394(toReturn);
		if (!inserted && !toReturn.method_7960()) {
			sp.method_7328(toReturn, true);
		}
	}

	private void enforceEquipRestriction(class_3222 sp, class_1304 slot) {
		class_1799 equipped = sp.method_6118(slot);
		if (equipped.method_7960()) return;
		if (!RestrictionEngine.get().onEquipItem(sp, slot, equipped)) {
			// The copy is taken before the slot is cleared so the returned stack does not depend
			// on the slot's own stack once it is replaced by empty.
			class_1799 toReturn = equipped.method_7972();
			sp.method_5673(slot, class_1799.field_8037);
			returnItemToInventoryOrDrop(sp, toReturn);
		}
	}

	// Helper utilities
	private int randomInRange(class_3222 sp, int min, int max) {
		// Bounds are clamped: min -2 and max 4 give 0 to 4 inclusive, and min 3 with max 1 always
		// gives 3.
		int a = Math.max(0, min);
		int b = Math.max(a, max);
		return a + sp.method_6051().method_43048(b - a + 1);
	}

	private void awardRandomXpRange(class_3222 sp, class_2960 skill, int min, int max) {
		awardXp(sp, skill, randomInRange(sp, min, max));
	}

	/**
	 * Stores current as the new baseline on every call and returns the non-negative rise since the
	 * last call, 0 on the first call for a player.
	 */
	private int getDeltaAndUpdate(java.util.Map<UUID, Integer> lastMap, UUID id, int current) {
		int last = lastMap.getOrDefault(id, current);
		lastMap.put(id, current);
		return Math.max(0, current - last);
	}
}
