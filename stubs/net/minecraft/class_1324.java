// Stand-in for Minecraft 1.20.1's EntityAttributeInstance (class_1324): base value plus its modifiers.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private final class_1320 attribute;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_1320 attribute) { this.attribute = attribute; }

    public class_1322 method_6199(UUID id) { return modifiers.get(id); }
    public void method_6202(class_1322 modifier) { modifiers.remove(modifier.id()); }
    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public double getValue() {
        // Unlike the game's ranged attributes, the sum is never clamped here.
        double v = attribute.defaultValue();
        for (class_1322 m : modifiers.values()) v += m.amount();
        return v;
    }
}
