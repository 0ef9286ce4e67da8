// Stand-in for Brigadier's Message: text of a message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
