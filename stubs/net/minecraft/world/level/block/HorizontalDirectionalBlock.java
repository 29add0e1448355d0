// Stand-in for the host (Minecraft/Forge/Brigadier): a block facing one of the four horizontal directions.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_54117_ = DirectionProperty.horizontal("facing");

    protected HorizontalDirectionalBlock(Properties properties) { super(properties); }
}
