// Stand-in for Minecraft 1.20.1's RegistryEntry (class_6880): answers tag membership.
package net.minecraft;

public interface class_6880<T> {
    boolean method_40220(class_6862<T> tag);
}
