// Stand-in for Minecraft 1.20.1's BlastFurnaceScreenHandler (class_3705).
package net.minecraft;

public class class_3705 extends class_1720 {}
