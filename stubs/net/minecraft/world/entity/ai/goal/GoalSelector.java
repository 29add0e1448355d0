// Stand-in for the host (Minecraft/Forge/Brigadier): a mob's goals by priority (not kept: the stand-in runs none).
package net.minecraft.world.entity.ai.goal;

public class GoalSelector {
    /** addGoal */
    public void m_25352_(int priority, Goal goal) {}
}
