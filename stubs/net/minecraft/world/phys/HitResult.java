// Stand-in for the host (Minecraft/Forge/Brigadier): what the crosshair or a click hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 location() {
        return location;
    }
}
