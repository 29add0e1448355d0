// Stand-in for the host (Minecraft/Forge/Brigadier): the client's requests to the server about the player's actions.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class MultiPlayerGameMode {
    /** A click on a menu button, handled by the server player's open menu. */
    public void m_105208_(int containerId, int buttonId) { Minecraft.m_91087_().f_91074_.twin.clickMenuButton(containerId, buttonId); }
}
