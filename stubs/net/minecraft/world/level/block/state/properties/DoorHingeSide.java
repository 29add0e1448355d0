// Stand-in for the host (Minecraft/Forge/Brigadier): the side a door's hinge is on.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide { LEFT, RIGHT }
