// Stand-in for Minecraft 1.20.1's PotionItem (class_1812): only its type matters to the mod.
package net.minecraft;

public class class_1812 extends class_1792 {}
