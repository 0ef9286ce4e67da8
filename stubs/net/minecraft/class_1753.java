// Stand-in for Minecraft 1.20.1's BowItem (class_1753): only its type matters to the mod.
package net.minecraft;

public class class_1753 extends class_1792 {}
