// Stand-in for Minecraft 1.20.1's Registry (class_2378): ids, entries with tags, iteration.
package net.minecraft;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();
    class_6880<T> method_47983(T value);
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
}
