// Stand-in for the host (Minecraft/Forge/Brigadier): something that holds item stacks in numbered slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem: the live stack in the slot. */
    ItemStack m_8020_(int slot);

    /** setChanged */
    void m_6596_();

    /** stillValid */
    boolean m_6542_(Player player);

    /** isEmpty */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    /** stopOpen: a player closed a menu on this container. */
    default void m_5785_(Player player) {}
}
