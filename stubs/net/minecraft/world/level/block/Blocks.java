// Stand-in for the host (Minecraft/Forge/Brigadier): the vanilla blocks the mod and the console name, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block GLASS = register("glass", new Block(Properties.of()));
    /** oak planks */
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.of()));
    /** iron block */
    public static final Block f_50075_ = register("iron_block", new Block(Properties.of()));
    /** iron door */
    public static final Block f_50166_ = register("iron_door", new DoorBlock(Properties.of()));
    /** barrel */
    public static final Block f_50618_ = register("barrel", new Block(Properties.of()));
    // Further blocks the mod copies properties from; the console does not place them.
    public static final Block f_152555_ = new Block(Properties.of());
    public static final Block f_50333_ = new Block(Properties.of());
    public static final Block f_50472_ = new Block(Properties.of());

    private static Block register(String id, Block block) {
        BuiltInRegistries.BLOCK.register(new ResourceLocation(id), block);
        return block;
    }
}
