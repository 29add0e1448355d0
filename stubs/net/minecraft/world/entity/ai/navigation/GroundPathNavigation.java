// Stand-in for the host (Minecraft/Forge/Brigadier): navigation on the ground; straight lines ignore doors and water.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob) {
        super(mob);
    }

    /** setCanPassDoors: straight-line walking passes through everything anyway. */
    public void m_148214_(boolean canPass) {}

    /** setCanOpenDoors: the mod opens its doors itself. */
    public void m_26477_(boolean canOpen) {}
}
