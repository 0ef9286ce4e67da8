// Stand-in for Minecraft 1.20.1's PickaxeItem (class_1810): only its type matters to the mod.
package net.minecraft;

public class class_1810 extends class_1792 {}
