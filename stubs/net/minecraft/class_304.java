// Stand-in for Minecraft 1.20.1's KeyBinding (class_304): counts presses of its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(int keyCode, int scanCode) { return keyCode == code; }

    /** A key went down with no screen open. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 k : ALL) if (k.code == keyCode) k.timesPressed++;
    }
}
