// Stand-in for Minecraft 1.20.1's HungerManager (class_1702): exhaustion only.
package net.minecraft;

public class class_1702 {
    private float exhaustion;

    public void method_7583(float amount) { exhaustion = Math.min(exhaustion + amount, 40.0f); }
    public float getExhaustion() { return exhaustion; }
}
