// Stand-in for the host (Minecraft/Forge/Brigadier): a behaviour a mob may run; the stand-in runs none.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {}
