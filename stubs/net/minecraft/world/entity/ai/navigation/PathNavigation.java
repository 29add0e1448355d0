// Stand-in for the host (Minecraft/Forge/Brigadier): walks a mob in a straight line to a point or entity, then stops.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        m_26573_();
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    /** moveTo(entity, speed): follows the entity's position until it is reached. */
    public boolean m_5624_(Entity entity, double speed) {
        m_26573_();
        targetEntity = entity;
        this.speed = speed;
        return true;
    }

    /** isDone */
    public boolean m_26571_() { return target == null && targetEntity == null; }

    /** stop */
    public void m_26573_() {
        target = null;
        targetEntity = null;
    }

    /** One tick of walking; arriving ends the navigation. */
    public void tick() {
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : target;
        if (goal != null && mob.m_21566_().step(goal, speed)) m_26573_();
    }
}
