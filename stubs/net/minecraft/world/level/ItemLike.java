// Stand-in for the host (Minecraft/Forge/Brigadier): anything that stands for an item (the mod only casts to it).
package net.minecraft.world.level;

public interface ItemLike {
}
