package com.brilarel.casinomanager.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.jetbrains.annotations.Nullable;

/**
 * Casino entrance door. Two entrances side by side with opposite hinges form a double door that
 * opens and closes as one.
 */
public class CasinoEntranceDoorBlock extends DoorBlock {

    public CasinoEntranceDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The lower half of the other door of a double door: the entrance beside this one on the side
     * away from its hinge, with the same facing and the opposite hinge; null when there is none.
     */
    @Nullable
    public static BlockPos mate(Level level, BlockPos door) {
        BlockState state = level.m_8055_(door);
        if (!(state.m_60734_() instanceof CasinoEntranceDoorBlock)) return null;
        Direction facing = state.m_61143_(f_52726_);
        DoorHingeSide hinge = state.m_61143_(f_52728_);
        // A left hinge sits counter-clockwise of the facing, so its mate stands clockwise.
        Direction clockwise = switch (facing) {
            case NORTH -> Direction.EAST;
            case EAST -> Direction.SOUTH;
            case SOUTH -> Direction.WEST;
            default -> Direction.NORTH;
        };
        BlockPos pos = door.m_121945_(hinge == DoorHingeSide.LEFT ? clockwise : clockwise.m_122424_());
        BlockState other = level.m_8055_(pos);
        return other.m_60734_() instanceof CasinoEntranceDoorBlock && other.m_61143_(f_52726_) == facing
                && other.m_61143_(f_52728_) != hinge && other.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos : null;
    }

    @Override
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        super.m_153165_(entity, level, state, pos, open);
        // The mate follows, so toggling one door of a pair toggles both.
        BlockPos mate = mate(level, pos);
        if (mate != null) super.m_153165_(entity, level, level.m_8055_(mate), mate, open);
    }
}
