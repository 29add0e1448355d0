// Stand-in for the host (Minecraft/Forge/Brigadier): a mob's goals by priority (kept, not run).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { goals.add(goal); }
}
