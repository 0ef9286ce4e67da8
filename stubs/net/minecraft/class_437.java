// Stand-in for Minecraft 1.20.1's Screen (class_437): size, text renderer and button children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.title = title; }

    /** init(client, width, height): sizes the screen, then builds it with init(). */
    public void method_25423(class_310 client, int width, int height) {
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 c : children) c.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Always false; the game's screen closes on Escape and moves focus on Tab.
     */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike the game, sets no focus or dragging on the clicked button.
        for (class_4185 c : new ArrayList<>(children)) if (c.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    public void method_25420(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0xC0101010); }

    protected void method_37067() { children.clear(); }
    protected <T extends class_4185> T method_37063(T child) { children.add(child); return child; }
    public List<class_4185> method_25396() { return children; }
}
