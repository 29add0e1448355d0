// Stand-in for the host (Minecraft/Forge/Brigadier): a flat world of block states, block entities and entities, on one side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;
import standin.Log;

public abstract class Level implements BlockGetter {
    private static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("overworld"));
    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;
    /** Every block set so far, air included; anything else is the flat world. */
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<Player> players = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected Level(boolean clientSide) {
        f_46443_ = clientSide;
        f_46441_ = new RandomSource(clientSide ? 1L : 0L);
    }

    /** getBlockState: stone from y -64 to 63, air above, unless set. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() >= -64 && pos.m_123342_() <= 63 ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlock: the old block hears onRemove (server side), a new block gets its block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity kept = blockEntities.get(pos);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            addBlockEntity(pos, state, null);
        } else if (kept != null) kept.setState(state);
        blockChanged(pos, old, state, flags);
        return true;
    }

    /** Creates the state's block entity; loads it from the tag when one is given; then onLoad. */
    @Nullable
    protected BlockEntity addBlockEntity(BlockPos pos, BlockState state, @Nullable CompoundTag tag) {
        BlockEntity be = state.m_60734_() instanceof EntityBlock block ? block.m_142194_(pos, state) : null;
        if (be == null) return null;
        be.setLevel(this);
        blockEntities.put(pos, be);
        if (tag != null) be.m_142466_(tag);
        be.onLoad();
        return be;
    }

    /** After a block changed (the server mirrors it to the client). */
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {}

    /** destroyBlock: the block becomes air (no drops in the stand-in). */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** isEmptyBlock */
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** isLoaded: every position is. */
    public boolean m_46805_(BlockPos pos) { return true; }

    /** getMinBuildHeight */
    public int m_141937_() { return -64; }

    /** getMaxBuildHeight */
    public int m_151558_() { return 320; }

    /** sendBlockUpdated: only the server sends anything. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {}

    /** scheduleTick: only the server runs block ticks. */
    public void m_186460_(BlockPos pos, Block block, int delay) {}

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** Host-internal: sets game time and day time. */
    public void setTimes(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return OVERWORLD; }

    /** playSound: printed as one line. */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Log.line("[sound] " + sound + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }

    /** addParticle: printed as one line. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Log.line(String.format("[particle] %s at %.2f %.2f %.2f", particle, x, y, z));
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** getEntitiesOfClass: players included, removed entities not. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        List<T> found = new ArrayList<>();
        for (Entity entity : all)
            if (type.isInstance(entity) && !entity.isRemoved() && entity.m_20191_().intersects(box) && filter.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    /** getEntitiesOfClass without a filter */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, entity -> true); }

    /** getEntities: every entity in the box but the one excepted. */
    public List<Entity> m_45933_(@Nullable Entity except, AABB box) { return m_6443_(Entity.class, box, entity -> entity != except); }

    /** noCollision: no block's collision shape overlaps the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : m_8055_(pos).m_60812_(this, pos).boxes())
                        if (new AABB(part.minX + x, part.minY + y, part.minZ + z, part.maxX + x, part.maxY + y, part.maxZ + z).intersects(box))
                            return false;
                }
        return true;
    }
}
