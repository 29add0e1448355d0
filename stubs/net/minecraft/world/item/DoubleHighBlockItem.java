// Stand-in for the host (Minecraft/Forge/Brigadier): a block item for two-block-tall blocks (doors); places both halves.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoubleHighBlockItem extends BlockItem {
    public DoubleHighBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    protected void place(Level level, BlockPos pos, BlockState state) {
        super.place(level, pos, state);
        // Unlike vanilla, where the door's setPlacedBy places the upper half, not the item.
        level.m_7731_(pos.m_7494_(), state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 11);
    }
}
