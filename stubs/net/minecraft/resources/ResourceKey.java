// Stand-in for the host (Minecraft/Forge/Brigadier): a typed key naming e.g. a dimension.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }
}
