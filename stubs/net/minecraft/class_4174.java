// Stand-in for Minecraft 1.20.1's FoodComponent (class_4174): nutrition only.
package net.minecraft;

public record class_4174(int hunger) {
    public int method_19230() { return hunger; }
}
