// Stand-in for the host (Minecraft/Forge/Brigadier): swim up in water (no water in the stand-in world).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {}
}
