// Stand-in for the host (Minecraft/Forge/Brigadier): moves a mob one step per tick toward a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    private final Mob mob;
    private Vec3 wanted;
    private double speed;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** setWantedPosition: a step toward it on the next tick. */
    public void m_6849_(double x, double y, double z, double speed) {
        wanted = new Vec3(x, y, z);
        this.speed = speed;
    }

    public void tick() {
        if (wanted != null) step(wanted, speed);
        wanted = null;
    }

    /**
     * Walks on the level ground toward the goal by movement speed x speed blocks (the height is kept);
     * true once there.
     */
    public boolean step(Vec3 goal, double speed) {
        double dx = goal.f_82479_ - mob.m_20185_(), dz = goal.f_82481_ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz), max = mob.attribute(Attributes.f_22279_) * speed;
        mob.faceToward(goal.f_82479_, goal.f_82481_);
        if (distance <= max) {
            mob.setPos(goal.f_82479_, mob.m_20186_(), goal.f_82481_);
            return true;
        }
        mob.setPos(mob.m_20185_() + dx / distance * max, mob.m_20186_(), mob.m_20189_() + dz / distance * max);
        return false;
    }
}
