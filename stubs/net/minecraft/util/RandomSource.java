// Stand-in for the host (Minecraft/Forge/Brigadier): a random number source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    public RandomSource(long seed) {
        random = new Random(seed);
    }

    /** nextInt(bound) */
    public int m_188503_(int bound) { return random.nextInt(bound); }

    /** nextFloat */
    public float m_188501_() { return random.nextFloat(); }

    /** nextDouble */
    public double m_188500_() { return random.nextDouble(); }
}
