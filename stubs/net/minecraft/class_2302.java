// Stand-in for Minecraft 1.20.1's CropBlock (class_2302): ages 0..7, mature at 7.
package net.minecraft;

public class class_2302 extends class_2248 {
    public class_2680 withAge(int age) { return new class_2680(this, age); }
    public boolean method_9825(class_2680 state) { return state.age() >= 7; }
}
