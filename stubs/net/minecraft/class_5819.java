// Stand-in for Minecraft 1.20.1's math.random.Random (class_5819), over java.util.Random.
package net.minecraft;

public interface class_5819 {
    int method_43048(int bound);
    float method_43057();
    double method_43058();

    static class_5819 create(long seed) {
        // Unlike the game's, this random is not guarded against use from several threads.
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
        };
    }
}
