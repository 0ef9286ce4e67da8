/*
 * Awards skill XP on the server when a player eats. Endurance gets the food's nutrition, at least
 * 1, plus a configured bonus. Two specific items also give Luck XP, drawn at random from a
 * configured range. Client-side calls and non-player entities are ignored.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_4174;

import org.evrovex.rpglevel.Rpglevel;
import org.evrovex.rpglevel.config.RpgGeneralConfig;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityEatMixin {
    // At HEAD the stack is still the food eaten; the game consumes it afterwards.
    @SuppressWarnings("unused")
    @Inject(method = "eatFood", at = @At(value = "HEAD"))
    private void rpglevel$onEatFood(class_1937 world, class_1799 stack, CallbackInfoReturnable<class_1799> cir) {
        // Client-side calls stop here, so XP is granted only once, on the server.
        if (world.method_8608()) return;
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_3222 player)) return;
        if (!stack.method_19267()) return;

        class_4174 food = stack.method_7909().method_19264();
        // An item with no food component counts as nutrition 1.
        int nutrition = food != null ? food.method_19230() : 1;
        long xp = Math.max(1, nutrition);
        // Endurance: grant extra XP on eating as small progress
        xp += Math.max(0, RpgGeneralConfig.get().xp.enduranceEatFoodXp);
        Rpglevel.awardXp(player, Rpglevel.SK_ENDURANCE, xp);

        // Luck: special-case eating golden apples
        if (stack.method_31574(class_1802.field_8463)) {
            int min = Math.max(0, RpgGeneralConfig.get().xp.luckEatGoldenAppleMin);
            // Min is clamped to 0 and max is raised to at least min, so the bound passed below is
            // always at least 1. For example, min 5 and max 5 gives a bound of 1.
            int max = Math.max(min, RpgGeneralConfig.get().xp.luckEatGoldenAppleMax);
            int xpLuck = min + player.method_6051().method_43048(max - min + 1);
            Rpglevel.awardXp(player, Rpglevel.SK_LUCK, xpLuck);
        } else if (stack.method_31574(class_1802.field_8367)) {
            // This branch is exclusive with the one above and reads its own config pair.
            int min = Math.max(0, RpgGeneralConfig.get().xp.luckEatEnchantedGoldenAppleMin);
            int max = Math.max(min, RpgGeneralConfig.get().xp.luckEatEnchantedGoldenAppleMax);
            int xpLuck = min + player.method_6051().method_43048(max - min + 1);
            Rpglevel.awardXp(player, Rpglevel.SK_LUCK, xpLuck);
        }
    }
}
