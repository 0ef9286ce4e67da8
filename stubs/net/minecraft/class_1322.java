// Stand-in for Minecraft 1.20.1's EntityAttributeModifier (class_1322) and its Operation (class_1323).
package net.minecraft;

import java.util.UUID;

public record class_1322(UUID id, String name, double amount, class_1323 operation) {
    public enum class_1323 { field_6328 /* ADDITION */ }
}
