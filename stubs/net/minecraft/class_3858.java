// Stand-in for Minecraft 1.20.1's FurnaceScreenHandler (class_3858).
package net.minecraft;

public class class_3858 extends class_1720 {}
