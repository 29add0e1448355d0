// Stand-in for the host (Minecraft/Forge/Brigadier): the integrated server with its one world and player list.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public final class MinecraftServer {
    private static MinecraftServer instance;
    private final ServerLevel overworld;
    private final PlayerList players = new PlayerList();

    public MinecraftServer(ServerLevel overworld) {
        this.overworld = overworld;
        instance = this;
    }

    /** The running server (host-internal). */
    public static MinecraftServer instance() {
        return instance;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return players;
    }
}
