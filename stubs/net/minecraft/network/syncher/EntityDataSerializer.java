// Stand-in for the host (Minecraft/Forge/Brigadier): the value type of a synced entity field.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
