// Stand-in for the host (Minecraft/Forge/Brigadier): the hand a player or mob uses.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
