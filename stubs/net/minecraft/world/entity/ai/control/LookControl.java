// Stand-in for the host (Minecraft/Forge/Brigadier): turns a mob to face a point or entity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(x, y, z, yaw speed, pitch speed): turns at once. */
    public void m_24950_(double x, double y, double z, float yawSpeed, float pitchSpeed) { mob.faceToward(x, z); }

    /** setLookAt(entity, yaw speed, pitch speed) */
    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) { mob.faceToward(entity.m_20185_(), entity.m_20189_()); }
}
