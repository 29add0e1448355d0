// Stand-in for the host (Minecraft/Forge/Brigadier): a numeric trait of living entities, with its default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }
}
