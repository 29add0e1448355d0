// Stand-in for the host (Minecraft/Forge/Brigadier): the data a block keeps at its position, with Forge's load and sync hooks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    @Nullable
    protected Level f_58857_;
    private BlockState state;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.state = state;
    }

    /** getLevel */
    @Nullable
    public Level m_58904_() { return f_58857_; }

    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return state; }

    /** Host-internal: the type it was built with. */
    public BlockEntityType<?> getType() { return type; }

    /** Host-internal: the level now holds this block entity. */
    public void setLevel(Level level) { f_58857_ = level; }

    /** Host-internal: the block at the position changed state but kept this block entity. */
    public void setState(BlockState state) { this.state = state; }

    /** setChanged: the stand-in saves everything, so nothing to mark. */
    public void m_6596_() {}

    /** load */
    public void m_142466_(CompoundTag tag) {}

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {}

    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: what a client twin is first loaded from. */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket: what sendBlockUpdated hands to the client twin (null: nothing). */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** Forge: the client twin receives the update packet. */
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) {
        if (packet.tag() != null) m_142466_(packet.tag());
    }

    /** Forge: the client twin receives the update tag. */
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    /** Forge: the block entity was added to a level, placed or loaded. */
    public void onLoad() {}

    /** Forge: the block entity's chunk is unloading (the server stops). */
    public void onChunkUnloaded() {}
}
