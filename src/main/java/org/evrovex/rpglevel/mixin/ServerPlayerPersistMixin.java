/*
 * Hooks the server player's custom NBT write and read at TAIL, after the game's own fields. This
 * lets PlayerSkills store its data in the same compound when the player is saved and restore it
 * when the player is loaded.
 */
package org.evrovex.rpglevel.mixin;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.evrovex.rpglevel.player.PlayerSkills;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerPersistMixin {
    @Inject(method = "writeCustomDataToNbt", at = @At("TAIL"))
    private void rpglevel$write(class_2487 nbt, CallbackInfo ci) {
        PlayerSkills.onPlayerWritePersist((class_3222) (Object) this, nbt);
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("TAIL"))
    private void rpglevel$read(class_2487 nbt, CallbackInfo ci) {
        PlayerSkills.onPlayerReadPersist((class_3222) (Object) this, nbt);
    }
}
