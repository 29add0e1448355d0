// Stand-in for the host (Minecraft/Forge/Brigadier): a two-block-tall door that opens and closes both halves together.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

/**
 * Nothing here reacts to redstone or sets POWERED, unlike Minecraft's door.
 */
public class DoorBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_52726_ = HorizontalDirectionalBlock.f_54117_;
    /** OPEN */
    public static final BooleanProperty f_52727_ = BooleanProperty.m_61465_("open");
    /** HINGE: LEFT is on the counter-clockwise side of FACING, RIGHT on the clockwise side. */
    public static final EnumProperty<DoorHingeSide> f_52728_ = EnumProperty.create("hinge", DoorHingeSide.class);
    /** POWERED */
    public static final BooleanProperty f_52729_ = BooleanProperty.m_61465_("powered");
    /** HALF */
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.create("half", DoubleBlockHalf.class);
    private static final SoundEvent OPEN = new SoundEvent(new ResourceLocation("block.iron_door.open"));
    private static final SoundEvent CLOSE = new SoundEvent(new ResourceLocation("block.iron_door.close"));

    public DoorBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52726_, Direction.NORTH).m_61124_(f_52727_, false)
                .m_61124_(f_52728_, DoorHingeSide.LEFT).m_61124_(f_52729_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52730_, f_52726_, f_52727_, f_52728_, f_52729_);
    }

    /** Closed it blocks the whole cube; open it lets everything through. */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Minecraft gives a door a thin slab along one edge, open or closed; this stub makes a
        // closed door a full cube and an open one empty.
        return state.m_61143_(f_52727_) ? Shapes.empty() : Shapes.block();
    }

    /** The lower half facing the placer's look; a same-facing door beside it puts the hinge on the far side. */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return null;
        Direction facing = context.m_8125_();
        DoorHingeSide hinge = !isDoorFacing(level.m_8055_(pos.m_121945_(facing.clockWise())), facing)
                && isDoorFacing(level.m_8055_(pos.m_121945_(facing.clockWise().m_122424_())), facing)
                ? DoorHingeSide.RIGHT : DoorHingeSide.LEFT;
        // Only the lower half is set and nothing here places the upper half, which Minecraft adds
        // when the door is placed.
        return m_49966_().m_61124_(f_52726_, facing).m_61124_(f_52728_, hinge).m_61124_(f_52730_, DoubleBlockHalf.LOWER);
    }

    private static boolean isDoorFacing(BlockState state, Direction facing) {
        return state.m_60734_() instanceof DoorBlock && state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER
                && state.m_61143_(f_52726_) == facing;
    }

    /** A door that goes takes its other half with it. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (newState.m_60713_(this)) return;
        BlockPos other = otherHalf(state, pos);
        BlockState there = level.m_8055_(other);
        if (there.m_60713_(this) && there.m_61143_(f_52730_) != state.m_61143_(f_52730_))
            level.m_7731_(other, Blocks.AIR.m_49966_(), 3);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Any door here toggles by hand, iron included, whereas Minecraft's iron doors ignore the
        // click.
        m_153165_(player, level, state, pos, !m_52815_(state));
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** isOpen */
    public boolean m_52815_(BlockState state) { return state.m_61143_(f_52727_); }

    /** setOpen: opens or closes both halves. */
    public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.m_60713_(this) || m_52815_(state) == open) return;
        level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
        BlockPos other = otherHalf(state, pos);
        BlockState there = level.m_8055_(other);
        if (there.m_60713_(this)) level.m_7731_(other, there.m_61124_(f_52727_, open), 10);
        // Always the iron door sounds, whatever the door, unlike Minecraft's per-type sounds.
        level.m_5594_(null, pos, open ? OPEN : CLOSE, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    private static BlockPos otherHalf(BlockState state, BlockPos pos) {
        return state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
    }
}
