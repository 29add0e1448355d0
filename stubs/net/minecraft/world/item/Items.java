// Stand-in for the host (Minecraft/Forge/Brigadier): the vanilla items the mod names, registered under their ids.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", 64);
    /** emerald */
    public static final Item f_42616_ = register("emerald", 64);
    /** iron sword: the guard's weapon */
    public static final Item f_42383_ = register("iron_sword", 1);

    static {
        // the market catalogue's vanilla ids, and the vanilla blocks the console builds with
        for (String id : List.of("oak_log", "cobblestone", "coal", "cooked_beef", "glass", "book", "paper", "iron_ingot",
                "copper_ingot", "redstone", "rail", "hopper", "gold_ingot", "diamond", "obsidian", "bricks", "spruce_log",
                "birch_log", "oak_stairs", "lantern", "glowstone", "quartz_block", "red_carpet", "purple_carpet", "stone",
                "oak_planks", "iron_block", "iron_door", "barrel")) register(id, 64);
    }

    /** Registers the vanilla items and entity types; the host calls it once before the mod loads. */
    public static void bootstrap() {
        BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.ZOMBIE);
    }

    /** A block item when a block of the same id exists, else a plain item. */
    private static Item register(String id, int stackSize) {
        Block air = Blocks.AIR, block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(id));
        Item.Properties properties = new Item.Properties().m_41487_(stackSize);
        Item item = block == null || block == air ? new Item(properties)
                : block instanceof DoorBlock ? new DoubleHighBlockItem(block, properties) : new BlockItem(block, properties);
        BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
        return item;
    }
}
