// Stand-in for the host (Minecraft/Forge/Brigadier): where a living entity holds or wears an item.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND }
