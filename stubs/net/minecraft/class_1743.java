// Stand-in for Minecraft 1.20.1's AxeItem (class_1743): only its type matters to the mod.
package net.minecraft;

public class class_1743 extends class_1792 {}
