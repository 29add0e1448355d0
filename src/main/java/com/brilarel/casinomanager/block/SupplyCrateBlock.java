/*
 * Storage crate block backed by SupplyCrateBlockEntity, with no facing or active state. On the
 * server, use opens the crate's menu only if the crate's own m_7525_ check accepts the player. Any
 * other player gets a translated action-bar message instead. Replacing the crate with a different
 * block passes its contents to Containers before the block entity goes away.
 */
package com.brilarel.casinomanager.block;

import com.brilarel.casinomanager.blockentity.SupplyCrateBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public final class SupplyCrateBlock extends BaseEntityBlock {

    public SupplyCrateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SupplyCrateBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline is 14 by 14 sixteenths and 14 high.
        return m_49796_(1.0D, 0.0D, 1.0D, 15.0D, 14.0D, 15.0D);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!world.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            if (world.m_7702_(pos) instanceof SupplyCrateBlockEntity crate) {
                // Access is decided entirely by the crate's m_7525_. No owner is assigned in this
                // class.
                if (crate.m_7525_(player)) {
                    // No position is sent, unlike the machine blocks.
                    NetworkHooks.openScreen(serverPlayer, crate);
                } else {
                    // Passing true sends the message to the action bar instead of chat.
                    player.m_5661_(Component.m_237115_("message.casinomanager.crate_owner"), true);
                }
            }
        }
        return InteractionResult.m_19078_(world.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState next, boolean moving) {
        // Only a change to a different block drops the contents, and this happens before super
        // removes the entity.
        if (!state.m_60713_(next.m_60734_()) && world.m_7702_(pos) instanceof SupplyCrateBlockEntity crate) {
            Containers.m_19002_(world, pos, crate);
        }
        super.m_6810_(state, world, pos, next, moving);
    }
}
