// Stand-in for Minecraft 1.20.1's Vec3d (class_243).
package net.minecraft;

public record class_243(double x, double y, double z) {
    public static final class_243 ZERO = new class_243(0, 0, 0);

    /** horizontalLengthSquared */
    public double method_37268() { return x * x + z * z; }
}
