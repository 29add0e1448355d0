// Stand-in for the host (Minecraft/Forge/Brigadier): the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    /** Items; an unknown id gives air. */
    public static final Registry<Item> f_257033_ = new Registry<>(new ResourceLocation("minecraft", "air"));
    public static final Registry<Block> BLOCK = new Registry<>(new ResourceLocation("minecraft", "air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(null);
    /**
     * An unknown id gives null in this stub, unlike Minecraft, whose entity type registry falls
     * back to the pig.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(null);
    public static final Registry<MenuType<?>> MENU = new Registry<>(null);
}
