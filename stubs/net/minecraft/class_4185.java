// Stand-in for Minecraft 1.20.1's ButtonWidget (class_4185) with PressAction (class_4241), Builder (class_7840)
// and NarrationSupplier (class_7841).
package net.minecraft;

public class class_4185 {
    protected static final class_7841 field_40754 = new class_7841() {};
    private int x, y;
    private final int width, height;
    private final class_2561 message;
    private final class_4241 onPress;
    private boolean hovered;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        // Draws only the label, at the top-left corner; the game also draws the button and centers
        // the label.
        if (!message.getString().isEmpty()) context.method_25303(class_310.method_1551().field_1772, message.getString(), x, y, 0xFFFFFF);
    }

    /** mouseClicked: a click inside presses the button. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any mouse button presses here, unlike the game, which takes only the left button and
        // skips inactive or hidden buttons.
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onPress.onPress(this);
        return true;
    }

    public class_2561 method_25369() { return message; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public boolean method_49606() { return hovered; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }

    public interface class_4241 { void onPress(class_4185 button); }

    public interface class_7841 {}

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        public class_7840 method_46434(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress, field_40754); }
    }
}
