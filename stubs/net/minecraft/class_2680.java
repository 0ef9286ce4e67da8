// Stand-in for Minecraft 1.20.1's BlockState (class_2680): a block with its age property.
package net.minecraft;

public record class_2680(class_2248 block, int age) {
    public class_2248 method_26204() { return block; }
}
