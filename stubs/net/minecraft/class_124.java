// Stand-in for Minecraft 1.20.1's Formatting (class_124): the colours and styles the mod uses.
package net.minecraft;

public enum class_124 {
    field_1054, // YELLOW
    field_1060, // GREEN
    field_1061, // RED
    field_1065, // GOLD
    field_1067, // BOLD
    field_1068, // WHITE
    field_1075, // AQUA
    field_1076, // LIGHT_PURPLE
    field_1077, // DARK_GREEN
    field_1079, // DARK_RED
    field_1080  // GRAY
}
