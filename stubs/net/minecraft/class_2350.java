// Stand-in for Minecraft 1.20.1's Direction (class_2350).
package net.minecraft;

public enum class_2350 { field_11036 /* UP */ }
