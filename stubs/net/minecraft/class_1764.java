// Stand-in for Minecraft 1.20.1's CrossbowItem (class_1764): only its type matters to the mod.
package net.minecraft;

public class class_1764 extends class_1792 {}
