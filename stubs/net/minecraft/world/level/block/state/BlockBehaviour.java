// Stand-in for the host (Minecraft/Forge/Brigadier): what every block does by default, and the properties it is built from.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {}

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** getShape: a full cube unless the block says otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** getCollisionShape: the shape itself. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    /** use: right-clicked by a player; does nothing by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: the state at pos is being replaced by newState; the level then drops a replaced block's block entity. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {}

    /** tick: a scheduled block tick is due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** Only shapes matter to the stand-in, so the settings are accepted and not kept. */
    public static class Properties {
        /** of: plain properties (host use). */
        public static Properties of() { return new Properties(); }

        /** copy: the properties another block was built with. */
        public static Properties m_60926_(BlockBehaviour block) { return new Properties(); }

        /** noOcclusion */
        public Properties m_60955_() { return this; }

        /** strength(hardness, resistance) */
        public Properties m_60913_(float hardness, float resistance) { return this; }

        /** strength(both) */
        public Properties m_60978_(float strength) { return this; }

        /** sound */
        public Properties m_60918_(SoundType sound) { return this; }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { return this; }

        /** ignitedByLava */
        public Properties m_222994_() { return this; }
    }
}
