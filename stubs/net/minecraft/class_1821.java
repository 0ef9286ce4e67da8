// Stand-in for Minecraft 1.20.1's ShovelItem (class_1821): only its type matters to the mod.
package net.minecraft;

public class class_1821 extends class_1792 {}
