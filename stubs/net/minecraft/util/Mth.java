// Stand-in for the host (Minecraft/Forge/Brigadier): math helpers.
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }
}
