// Stand-in for the host (Minecraft/Forge/Brigadier): the integrated server's world, which ticks and mirrors itself into the client's.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.Log;

public class ServerLevel extends Level {
    /** Host-internal: a block tick due at a game time. */
    public record ScheduledTick(BlockPos pos, Block block, long due) {}

    private final ClientLevel client;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<ScheduledTick> ticks = new ArrayList<>();

    public ServerLevel(ClientLevel client) {
        super(false);
        this.client = client;
    }

    /** getServer */
    public MinecraftServer m_7654_() { return MinecraftServer.instance(); }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getSeed: the stand-in world's fixed seed. */
    public long m_7328_() { return 0L; }

    @Override
    protected void blockChanged(BlockPos pos, BlockState old, BlockState state, int flags) {
        client.mirror(pos, state, m_7702_(pos));
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
    }

    /** sendBlockUpdated: the block entity's update packet goes to its client twin. */
    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        BlockEntity be = m_7702_(pos), twin = client.m_7702_(pos);
        if (be != null && twin != null && be.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) twin.onDataPacket(null, packet);
    }

    /** scheduleTick: ignored while the same block already has a tick pending there. */
    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        for (ScheduledTick tick : ticks) if (tick.pos().equals(pos) && tick.block() == block) return;
        ticks.add(new ScheduledTick(pos.m_7949_(), block, m_46467_() + delay));
    }

    /** sendParticles: printed as one line. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Log.line(String.format("[particles] %s x%d at %.2f %.2f %.2f", particle, count, x, y, z));
        return count;
    }

    @Override
    public void setTimes(long gameTime, long dayTime) {
        super.setTimes(gameTime, dayTime);
        client.setTimes(gameTime, dayTime);
    }

    /** Host-internal: one server tick (times, block entity tickers, due block ticks, entities, open menus). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickServer() {
        setTimes(m_46467_() + 1, m_46468_() + 1);
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockPos pos = be.m_58899_();
            BlockState state = m_8055_(pos);
            if (blockEntities.get(pos) != be || !(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, state, (BlockEntityType) be.getType());
            if (ticker != null) ticker.m_155252_(this, pos, state, be);
        }
        List<ScheduledTick> due = new ArrayList<>();
        ticks.removeIf(tick -> tick.due() <= m_46467_() && due.add(tick));
        for (ScheduledTick tick : due) {
            BlockState state = m_8055_(tick.pos());
            if (state.m_60713_(tick.block())) tick.block().m_213897_(state, this, tick.pos(), f_46441_);
        }
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.hostTick();
        entities.removeIf(Entity::isRemoved);
        for (Player player : List.copyOf(players)) if (player.f_36096_ != null) player.f_36096_.m_38946_();
    }

    /** Host-internal: a player joined; the level finds it in entity queries but does not save it. */
    public void addPlayer(ServerPlayer player) { players.add(player); }

    /** Host-internal: a player left. */
    public void removePlayer(ServerPlayer player) { players.remove(player); }

    /** Host-internal: every block set so far (air included), for saving. */
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /** Host-internal: every block entity, for saving. */
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    /** Host-internal: every entity but the players, for saving. */
    public List<Entity> entities() { return entities; }

    /** Host-internal: block ticks still pending, for saving (reload them with m_186460_). */
    public List<ScheduledTick> scheduledTicks() { return ticks; }

    /** Host-internal: sets a saved block as it was (no updates, no block entity), mirrored. */
    public void loadBlock(BlockPos pos, BlockState state) {
        blocks.put(pos.m_7949_(), state);
        client.mirror(pos.m_7949_(), state, null);
    }

    /** Host-internal: recreates the block entity at pos from its saved tag, then onLoad; the client twin follows. */
    public void loadBlockEntity(BlockPos pos, CompoundTag tag) {
        BlockState state = m_8055_(pos);
        BlockEntity be = addBlockEntity(pos.m_7949_(), state, tag);
        if (be != null) client.mirror(pos.m_7949_(), state, be);
    }
}
