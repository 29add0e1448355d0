// Stand-in for the host (Minecraft/Forge/Brigadier): a Forge view of one of the game's registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<T> {
    private final Registry<T> registry;

    IForgeRegistry(Registry<T> registry) {
        this.registry = registry;
    }

    void register(ResourceLocation id, T value) {
        registry.register(id, value);
    }
}
