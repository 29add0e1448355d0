// Stand-in for the host (Minecraft/Forge/Brigadier): glance at nearby players (does nothing here).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> target, float distance) {}
}
