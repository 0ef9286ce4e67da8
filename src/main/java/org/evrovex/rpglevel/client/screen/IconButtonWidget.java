/*
 * A button with an empty label draws an item stack centred over the usual button rendering. While
 * method_49606 is true and a screen is open, it shows the given tooltip text, falling back to the
 * icon's method_7964 when the tooltip is null.
 */
package org.evrovex.rpglevel.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class IconButtonWidget extends class_4185 {
    private final class_1799 icon;
    private final class_2561 tooltip;

    public IconButtonWidget(int x, int y, int w, int h, class_1799 icon, class_2561 tooltip, class_4185.class_4241 onPress) {
        // The label is empty so that only the icon appears on the button face.
        super(x, y, w, h, class_2561.method_43473(), onPress, class_4185.field_40754);
        this.icon = icon;
        this.tooltip = tooltip;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Centres a 16-pixel icon; a 20-wide button gives an offset of (20-16)/2 = 2.
        int ix = this.method_46426() + (this.method_25368() - 16) / 2;
        int iy = this.method_46427() + (this.method_25364() - 16) / 2;
        context.method_51427(icon, ix, iy);
        if (this.method_49606()) {
            class_310 mc = class_310.method_1551();
            if (mc.field_1755 != null) {
                context.method_51438(mc.field_1772, tooltip != null ? tooltip : icon.method_7964(), mouseX, mouseY);
            }
        }
    }
}
