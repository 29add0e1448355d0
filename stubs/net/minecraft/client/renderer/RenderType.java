// Stand-in for the host (Minecraft/Forge/Brigadier): how drawn geometry is rendered: a kind and a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    /** Textured, cut-out entity geometry. */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }
}
