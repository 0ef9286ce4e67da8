// Stand-in for Minecraft 1.20.1's DrawContext (class_332): records the text and items drawn instead of drawing them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Drawn(String text, int x, int y, int color) {}
    public final List<Drawn> texts = new ArrayList<>();
    public final List<class_1799> items = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    /**
     * Paints nothing, unlike the game, which fills the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public int method_25303(class_327 renderer, String text, int x, int y, int color) { return method_51433(renderer, text, x, y, color, true); }
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Drawn(text, x, y, color));
        return x + renderer.method_1727(text);
    }
    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }

    public void method_51427(class_1799 stack, int x, int y) { items.add(stack); }
    public void method_51438(class_327 renderer, class_2561 text, int x, int y) { texts.add(new Drawn(text.getString(), x, y, -1)); }
    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) { method_51438(renderer, stack.method_7964(), x, y); }

    public class_4587 method_51448() { return matrices; }
    /**
     * Clips nothing here, unlike the game, which confines later drawing to this rectangle.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}
}
