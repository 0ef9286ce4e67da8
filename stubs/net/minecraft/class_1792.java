// Stand-in for Minecraft 1.20.1's Item (class_1792): an item type, food or not.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final class_4174 food;

    public class_1792() { this(null); }
    public class_1792(class_4174 food) { this.food = food; }

    public class_4174 method_19264() { return food; }
    @Override public class_1792 method_8389() { return this; }
}
