// Stand-in for the host (Minecraft/Forge/Brigadier): drops item stacks into the world (printed; no item entities).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.Log;

public final class Containers {
    private Containers() {}

    /** dropContents: every stack of the container falls out at the position, leaving the slots empty. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            drop(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5, stack.m_41777_());
            stack.m_41774_(stack.m_41613_());
        }
    }

    /** Prints one dropped stack; empty stacks drop nothing. */
    public static void drop(double x, double y, double z, ItemStack stack) {
        if (!stack.m_41619_()) Log.line("[drop] " + stack.m_41613_() + " " + stack.m_41786_().getString() + " at " + x + " " + y + " " + z);
    }
}
