// Stand-in for the host (Minecraft/Forge/Brigadier): the client's copy of a player, with its own inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Host: the server player this client player stands for. */
    public final ServerPlayer twin;

    public LocalPlayer(ClientLevel level, ServerPlayer twin) {
        super(level, twin.m_20148_(), twin.name);
        this.twin = twin;
    }
}
