// Stand-in for the host (Minecraft/Forge/Brigadier): an item that places its block as a player would.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Into an air spot: the block's placement state, then setPlacedBy; one item is used up. */
    @Override
    public InteractionResult useOn(UseOnContext use) {
        BlockPlaceContext context = new BlockPlaceContext(use);
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        place(level, pos, state);
        block.m_6402_(level, pos, state, context.getPlayer(), context.getItemInHand());
        context.getItemInHand().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    protected void place(Level level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 11);
    }
}
