// Stand-in for the host (Minecraft/Forge/Brigadier): the client side that game packets go to.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
