// Stand-in for Minecraft 1.20.1's OrderedText (class_5481): one wrapped line of text.
package net.minecraft;

public interface class_5481 {
    String getString();
}
