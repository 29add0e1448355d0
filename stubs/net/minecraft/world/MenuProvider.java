// Stand-in for the host (Minecraft/Forge/Brigadier): builds a server menu and names its screen.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    /** getDisplayName: the screen title. */
    Component m_5446_();

    /** createMenu */
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
