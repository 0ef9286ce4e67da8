// Stand-in for Minecraft 1.20.1's PlayerAbilities (class_1656): invulnerability only.
package net.minecraft;

public class class_1656 {
    /** invulnerable: creative and spectator players take no exhaustion. */
    public boolean field_7480;
}
