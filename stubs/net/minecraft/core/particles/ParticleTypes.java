// Stand-in for the host (Minecraft/Forge/Brigadier): the particles the mod shows, named by how it uses them.
package net.minecraft.core.particles;

public class ParticleTypes {
    /** Small win. */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("minecraft:win_sparkle");
    /** Supply crate delivered. */
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("minecraft:delivery_puff");
    /** A loss (slots, roulette). */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:loss_smoke");
    /** Blackjack loss. */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:loss_cloud");
    /** Roulette wheel glint and big wins. */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:glint");
    /** Jackpot. */
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("minecraft:jackpot_burst");
}
