/*
 * Gates right-click equipping at the start of class_1770.use. When RestrictionChecks refuses, the
 * method is cancelled with class_1271.method_22431 on the held stack, so the item's own use logic
 * never runs.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1770;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.restrictions.RestrictionChecks;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevent right-click equipping of elytra when restrictions block it.
 * Server authoritative.
 */
@Mixin(class_1770.class)
public abstract class ElytraItemUseMixin {
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void rpglevel$gateElytraUse(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> cir) {
        class_1799 stack = user.method_5998(hand);
        if (stack == null || stack.method_7960()) return;
        // When world.field_9236 is true, only the local prediction check runs, and the method
        // returns before the class_3222 check and the server decision.
        if (world.field_9236) {
            // Client-side prediction
            if (RestrictionChecks.clientBlocksEquip(stack)) {
                // Because the injection is cancellable, setting a return value here ends use
                // before its normal body.
                cir.setReturnValue(class_1271.method_22431(stack));
            }
            return;
        }
        if (!(user instanceof class_3222 sp)) return;
        // The server check receives the slot class_1304.field_6174 together with the held stack.
        boolean ok = RestrictionChecks.serverAllowsEquip(sp, class_1304.field_6174, stack);
        if (!ok) {
            cir.setReturnValue(class_1271.method_22431(stack));
        }
    }
}
