/*
 * Defines a terminal block that faces one of four horizontal directions, with a full-height shape
 * inset one pixel on each side and a block entity that holds its owner. Placing it as a player
 * records that player as owner. Opening it on the server claims an unowned terminal for the opener
 * and then sends its screen. Its block entity is also handed to the server as a ticker, so
 * serverTick runs for it whether or not anyone has the screen open.
 */
package com.brilarel.casinomanager.block;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Casino terminal: the owner's desk for the room, the shop, staff and market. Its block entity
 * runs the casino on the server tick.
 */
public class CasinoTerminalBlock extends BaseEntityBlock {
    /**
     * The block's only property. There is no ACTIVE flag, so the default and placement states
     * differ only in facing.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public CasinoTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north. FACING is registered below, which building this state
        // requires.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers FACING, the one property this block's states carry.
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Front faces back toward the placing player.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Full height, inset one pixel on each horizontal side.
        return m_49796_(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each terminal gets its own block entity. Ownership and the server ticker below both act
        // on it.
        return new CasinoTerminalBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Runs only on the server and only for a Player placer. Any other placement leaves the
        // terminal unowned until first opened.
        if (!level.f_46443_ && placer instanceof Player player && level.m_7702_(pos) instanceof CasinoTerminalBlockEntity terminal) {
            terminal.setOwner(player.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_
                && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof CasinoTerminalBlockEntity terminal) {
            // An unowned terminal is claimed by the first player to open it.
            if (terminal.getOwner() == null) {
                terminal.setOwner(player.m_20148_());
            }
            // pos travels with the open request, so the client-side menu can find this terminal.
            NetworkHooks.openScreen(serverPlayer, terminal, pos);
        }
        // Success depends on the side flag, so the use counts as handled on both sides, even when
        // no screen was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Hands the server this block entity's static serverTick, so the terminal acts on each tick
     * without any player opening it.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; the helper yields null for any other block entity type.
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.CASINO_TERMINAL.get(),
                        CasinoTerminalBlockEntity::serverTick);
    }
}
