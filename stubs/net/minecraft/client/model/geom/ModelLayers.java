// Stand-in for the host (Minecraft/Forge/Brigadier): the model layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** A humanoid body. */
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "humanoid"), "main");
}
