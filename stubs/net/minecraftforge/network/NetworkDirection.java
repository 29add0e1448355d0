// Stand-in for the host (Minecraft/Forge/Brigadier): which way a packet travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER
}
