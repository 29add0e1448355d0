/*
 * Base block entity for casino machines that keeps an owner and at most one pending chip prize for
 * one player. queuePrize first forces out any earlier prize, so a new prize never overwrites one
 * that has not been delivered. finishPendingPrize pays into an online player's wallet, or queues
 * the amount in the saved data when the player is offline, once the due game time has passed or
 * when forced. The prize fields are written to the tag only while a prize is pending and are
 * checked when read back. On a server-side load, a block tick is scheduled so that a saved prize
 * can be retried.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class OwnedCasinoBlockEntity extends BlockEntity {
    private UUID owner;
    private UUID prizePlayer;
    private int pendingPrize;
    private int prizeValue = 1;
    private long prizeDue;

    protected OwnedCasinoBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    /**
     * Guest stake: the owner's facilities tier indexes ChipRules.BETS on the server; with no
     * owner, or off the server, it is 5.
     */
    public int guestBet() { return f_58857_ instanceof ServerLevel sl && owner != null ? ChipRules.BETS[CasinoSavedData.get(sl).getOrCreate(owner).getFacilitiesTier()] : 5; }

    public UUID getOwner() { return owner; }
    public void setOwner(UUID owner) { this.owner = owner; m_6596_(); }

    public void queuePrize(Player player, int amount, int chipValue, long due) { queuePrize(player.m_20148_(), amount, chipValue, due); }
    /**
     * The forced finish delivers any earlier prize before its fields are replaced.
     */
    public void queuePrize(UUID player, int amount, int chipValue, long due) {
        finishPendingPrize(true);
        prizePlayer = player;
        pendingPrize = amount;
        prizeValue = chipValue;
        prizeDue = due;
        m_6596_();
    }

    /**
     * Does nothing off the server, with no prize or target, or, unless forced, before prizeDue.
     * The fields are cleared and marked changed before delivery, so a second call finds nothing to
     * pay. The offline path queues only the amount.
     */
    public void finishPendingPrize(boolean force) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || pendingPrize <= 0 || prizePlayer == null
                || !force && serverLevel.m_46467_() < prizeDue) return;
        int amount = pendingPrize;
        UUID target = prizePlayer;
        pendingPrize = 0;
        prizePlayer = null;
        m_6596_();
        ServerPlayer online = serverLevel.m_7654_().m_6846_().m_11259_(target);
        if (online != null) ChipWallet.give(online, amount, prizeValue);
        else CasinoSavedData.get(serverLevel).queueReward(target, amount);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Schedules a retry tick for a saved prize, clamped to 1–40 ticks. For example, a prize
        // due in 100 ticks gives 40, and one already overdue gives 1.
        if (f_58857_ != null && !f_58857_.f_46443_ && pendingPrize > 0) {
            f_58857_.m_186460_(f_58858_, m_58900_().m_60734_(),
                    (int) Math.max(1, Math.min(40, prizeDue - f_58857_.m_46467_())));
        }
    }

    public void sync() {
        m_6596_();
        // Sends a block update with flag 2, so clients receive fresh update data.
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        // Stored only while both target and amount exist. Missing keys read back as zero or null,
        // so no prize is restored.
        if (prizePlayer != null && pendingPrize > 0) {
            tag.m_128362_("PrizePlayer", prizePlayer);
            tag.m_128405_("PendingPrize", pendingPrize);
            tag.m_128405_("PrizeValue", prizeValue);
            tag.m_128356_("PrizeDue", prizeDue);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        prizePlayer = tag.m_128403_("PrizePlayer") ? tag.m_128342_("PrizePlayer") : null;
        // A negative amount becomes 0, and the chip value is normalised through
        // ChipRules.validValue.
        pendingPrize = Math.max(0, tag.m_128451_("PendingPrize"));
        prizeValue = ChipRules.validValue(tag.m_128451_("PrizeValue"));
        prizeDue = tag.m_128454_("PrizeDue");
    }

    @Override public Packet<ClientGamePacketListener> m_58483_() { return getUpdatePacket(); }
}
