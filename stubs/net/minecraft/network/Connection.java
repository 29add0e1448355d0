// Stand-in for the host (Minecraft/Forge/Brigadier): the network connection a packet came over (none here).
package net.minecraft.network;

public class Connection {
}
