// Stand-in for Minecraft 1.20.1's Text (class_2561): literal text with formatting and appended siblings.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43470(String literal) { return new class_5250(literal); }
    static class_5250 method_43473() { return new class_5250(""); }

    /** copy */
    class_5250 method_27661();
}
