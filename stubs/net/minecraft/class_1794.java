// Stand-in for Minecraft 1.20.1's HoeItem (class_1794): only its type matters to the mod.
package net.minecraft;

public class class_1794 extends class_1792 {}
