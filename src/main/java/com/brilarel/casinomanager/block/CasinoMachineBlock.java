/*
 * Block for a casino machine. Each placed block gets a CasinoMachineBlockEntity that holds the
 * game, and the block only handles facing, ownership and opening the menu. The placing player
 * becomes owner, or, if nobody was recorded, the first player to use it does. The server-side
 * ticker runs CasinoMachineBlockEntity.tick. Replacing the block with a different one cancels the
 * round and settles any pending prize. In this class the poker flag only changes the outline
 * height, and poker() exposes it to other code.
 */
package com.brilarel.casinomanager.block;

import com.brilarel.casinomanager.blockentity.CasinoMachineBlockEntity;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class CasinoMachineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    /**
     * Fixed per block instance at construction.
     */
    private final boolean poker;

    public CasinoMachineBlock(BlockBehaviour.Properties properties, boolean poker) {
        super(properties);
        this.poker = poker;
        // Default state faces NORTH and is inactive. Both properties must already be registered by
        // m_7926_, which the Block constructor runs before this line.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    public boolean poker() {
        return poker;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING is taken from the placement context's direction passed through m_122424_, and
        // ACTIVE keeps its default false.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline is inset by 1 sixteenth on every side, making it 14 by 14. Its height is 16 for
        // poker machines and 13 otherwise.
        return Block.m_49796_(1.0, 0.0, 1.0, 15.0, poker ? 16.0 : 13.0, 15.0);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CasinoMachineBlockEntity(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Ownership is only set when f_46443_ is false, the placer is a Player and the block
        // entity is present; any other placer leaves the owner null.
        if (!level.f_46443_ && placer instanceof Player player && level.m_7702_(pos) instanceof CasinoMachineBlockEntity machine) {
            machine.setOwner(player.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only a ServerPlayer passes this check, so on the client nothing opens and only the
        // result below is returned.
        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof CasinoMachineBlockEntity machine) {
            // An unowned machine is claimed by whoever uses it first.
            if (machine.getOwner() == null) {
                machine.setOwner(player.m_20148_());
            }
            // pos is sent with the menu request so the client side can locate the same block
            // entity.
            NetworkHooks.openScreen(serverPlayer, machine, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given while f_46443_ is set. Otherwise m_152132_ supplies tick only when
        // the requested type is the registered CASINO_MACHINE type.
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.CASINO_MACHINE.get(),
                        CasinoMachineBlockEntity::tick);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Skipped when only the state changes, as when ACTIVE toggles, so those updates never end
        // a round. It runs before super, which drops the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CasinoMachineBlockEntity machine) {
            machine.cancelRound();
            machine.finishPendingPrize(true);
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
