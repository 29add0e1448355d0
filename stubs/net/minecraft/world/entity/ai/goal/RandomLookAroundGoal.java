// Stand-in for the host (Minecraft/Forge/Brigadier): idle looking around (does nothing here).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {}
}
