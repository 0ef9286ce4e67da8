/*
 * Adds two 24-pixel icon tab buttons above the inventory screen on the client. The Inventory tab
 * has an empty action because that screen is already open. The Skills tab opens SkillsScreen. Both
 * are added at the end of init, so they are recreated each time init runs.
 */
package org.evrovex.rpglevel.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_746;

import org.evrovex.rpglevel.client.screen.IconButtonWidget;
import org.evrovex.rpglevel.client.screen.SkillsScreen;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public abstract class InventoryScreenMixin extends class_437 {
    /**
     * This constructor is needed only because class_437 has no no-argument constructor.
     */
    protected InventoryScreenMixin(class_2561 title) {
        super(title);
    }

    // Add tab buttons above the inventory once it has been initialised
    @Inject(method = "init", at = @At("TAIL"))
    private void rpglevel$addSkillsTab(CallbackInfo ci) {
        // Top-left corner of the centred inventory background
        int x = this.field_22789 / 2 - 88;
        // For example, a screen 480 wide gives x = 240 − 88 = 152.
        int y = this.field_22790 / 2 - 83;
        int btnX = x + 4;
        // Placed 22 pixels up, the 24-pixel-tall buttons overlap the background edge by 2 pixels.
        int btnY = y - 22;

        // Inventory (current) tab button
        this.method_37063(new IconButtonWidget(btnX, btnY, 24, 24,
                new class_1799(class_1802.field_8106), class_2561.method_43470("Inventory"), b -> {}));
        // Skills tab button
        this.method_37063(new IconButtonWidget(btnX + 26, btnY, 24, 24,
                new class_1799(class_1802.field_8529), class_2561.method_43470("Skills"), b -> {
            class_310 mc = class_310.method_1551();
            class_746 p = mc.field_1724;
            // The Skills screen opens only while a client player exists.
            if (p != null) {
                mc.method_1507(new SkillsScreen());
            }
        }));
    }
}
