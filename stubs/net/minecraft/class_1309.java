// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): health, attributes, equipment, damage and death, heal and eating.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    public boolean dead;
    public class_5819 random = class_5819.create(System.nanoTime());

    protected class_1309(class_1937 world, String name) {
        super(world, name);
        for (class_1320 a : new class_1320[]{class_5134.field_23716, class_5134.field_23719, class_5134.field_23726})
            attributes.put(a, new class_1324(a));
        health = method_6063();
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }
    public class_1799 method_6047() { return method_5998(class_1268.field_5808); }
    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    @Override public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }

    public float method_6032() { return health; }
    public float method_6063() { return (float) attributes.get(class_5134.field_23716).getValue(); }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public boolean method_29504() { return health <= 0; }
    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }
    public class_5819 method_6051() { return random; }

    @Override public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || method_29504()) return false;
        // The full amount comes off health; the game first applies armor, effects and the short
        // invulnerability after each hit.
        method_6033(health - amount);
        if (method_29504()) method_6078(source);
        return true;
    }

    /** onDeath: the game drops loot and XP and fires the death events here, once. */
    public void method_6078(class_1282 source) { dead = true; }

    public void method_6025(float amount) {
        if (health > 0) method_6033(health + amount);
    }

    /** eatFood: a food stack loses one item. */
    public class_1799 method_18866(class_1937 world, class_1799 stack) {
        if (stack.method_19267()) stack.setCount(stack.method_7947() - 1);
        return stack;
    }
}
