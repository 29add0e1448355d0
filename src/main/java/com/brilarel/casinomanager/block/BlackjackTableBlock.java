/*
 * Defines a table block that faces one of four horizontal directions, carries an ACTIVE flag and
 * has the shape of a board on four legs. Placing it as a player, or opening it while it has no
 * owner, records that player's UUID as owner on its block entity. Opening it on the server then
 * sends the table's screen to that player. A scheduled tick only switches ACTIVE off. When a
 * different block replaces it, the block entity first refunds any round and settles the pending
 * prize.
 */
package com.brilarel.casinomanager.block;

import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Blackjack table whose ACTIVE flag marks a dealt card. The block entity sets it and schedules the
 * tick that clears it 14 ticks later.
 */
public class BlackjackTableBlock extends BaseEntityBlock {
    /**
     * Shared horizontal facing property, so the table can only face north, south, east or west.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Stored in the block state under the name "active". It is false in both the default state and
     * the placement state.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public BlackjackTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and is inactive. Both properties are registered below,
        // which building this state needs.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this registration, neither the default state nor the placement state could carry
        // these properties.
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Takes the opposite of the player's horizontal facing, so the front points at the placer:
        // a player looking south gets a table facing north.
        return m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_())
                .m_61124_(ACTIVE, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BlackjackTableBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Runs only on the server and only for a Player placer. A table placed any other way keeps
        // no owner until someone opens it.
        if (!level.f_46443_ && placer instanceof Player player && level.m_7702_(pos) instanceof BlackjackTableBlockEntity table) {
            table.setOwner(player.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_
                && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof BlackjackTableBlockEntity table) {
            // An unowned table is claimed by whoever opens it first. An owner that is already set
            // is never replaced here.
            if (table.getOwner() == null) {
                table.setOwner(player.m_20148_());
            }
            // pos goes to the client with the open request, so the menu there can locate this
            // table's block entity.
            NetworkHooks.openScreen(serverPlayer, table, pos);
        }
        // Success depends on the same side flag the guard checks, so the use counts as handled on
        // both sides, even when no screen was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Writes only when ACTIVE is set, so a tick that finds it already off changes nothing.
        if (state.m_61143_(ACTIVE)) {
            level.m_7731_(pos, state.m_61124_(ACTIVE, false), 3);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // The table's board and four legs.
        VoxelShape board = m_49796_(0.5, 10.0, 0.5, 15.5, 14.2, 15.5);
        // Coordinates are in sixteenths of a block. The board spans 0.5 to 15.5 across and 10 to
        // 14.2 high. Each leg is a 2 by 2 post from 0 to 10, inset 2 from its corner, so the legs
        // meet the board with no gap.
        return Shapes.m_83124_(board,
                m_49796_(2.0, 0.0, 2.0, 4.0, 10.0, 4.0),
                m_49796_(12.0, 0.0, 2.0, 14.0, 10.0, 4.0),
                m_49796_(2.0, 0.0, 12.0, 4.0, 10.0, 14.0),
                m_49796_(12.0, 0.0, 12.0, 14.0, 10.0, 14.0)
        );
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real block change refunds a round in progress and then settles the pending
        // prize, before super removes the block entity.
        if (!state.m_60713_(newState.m_60734_()) && world.m_7702_(pos) instanceof BlackjackTableBlockEntity table) {
            table.abortRound();
            table.finishPendingPrize(true);
        }
        super.m_6810_(state, world, pos, newState, moving);
    }
}
