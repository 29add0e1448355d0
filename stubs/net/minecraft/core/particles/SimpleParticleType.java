// Stand-in for the host (Minecraft/Forge/Brigadier): a particle with no options but its id.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;

    public SimpleParticleType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
