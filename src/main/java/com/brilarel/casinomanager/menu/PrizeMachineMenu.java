/*
 * A betting screen for a prize machine built on BettingMenu. Its 22 synced integers describe the
 * current round, nine tiles, a bank and a winning row. On the server, the values come from the
 * block entity's data for the opening player. Button ids start a round, change the bet, reveal
 * tiles or finish the round. Leaving the menu finishes an active round for the gambler.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.PrizeMachineBlockEntity;
import com.brilarel.casinomanager.registry.ModMenus;
import com.brilarel.casinomanager.util.DataSyncUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class PrizeMachineMenu extends BettingMenu {
    private final PrizeMachineBlockEntity be;
    private final ContainerData data;

    public PrizeMachineMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, get(inv, buf.m_130135_())); }
    public PrizeMachineMenu(int id, Inventory inv, PrizeMachineBlockEntity be) {
        super(ModMenus.PRIZE_MACHINE.get(), id, inv, be);
        this.be = be;
        // The client uses a plain array of 22 slots; the server reads live values from the block
        // entity.
        data = inv.f_35978_.m_9236_().f_46443_ ? new SimpleContainerData(22)
            : be.data(inv.f_35978_);
        m_38886_(data, 22);
        m_38884_(data);
    }

    private static PrizeMachineBlockEntity get(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof PrizeMachineBlockEntity entity) return entity;
        throw new IllegalStateException("Missing prize machine");
    }

    @Override public boolean m_6366_(Player player, int id) {
        if (!m_6875_(player)) return false;
        // Bet buttons 10 and 11 pass a lock flag that is true during an active round or while
        // plays remain.
        if (id == 10 || id == 11) return changeBet(id, be.activeRound() || be.remaining() > 0);
        // Ids 20–28 reveal tiles 0–8, matching the nine tile slots at indices 10–18.
        if (id >= 20 && id <= 28) return be.reveal(player, id - 20);
        // Only the current gambler may finish the round.
        if (id == 29) return be.isGambler(player) && be.finish(player.m_20148_());
        // A round starts with the bet the menu currently reports, which is the stake while
        // choosing.
        if (id == 0 && player instanceof ServerPlayer sp) return be.play(sp, getBet());
        return false;
    }

    @Override public boolean m_6875_(Player p) {
        var pos = be.m_58899_();
        return p.m_9236_().m_7702_(pos) == be && p.m_20275_(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5) <= 64;
    }
    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        // Runs on the server only, so a gambler who leaves mid-round still has the round finished.
        if (!player.m_9236_().f_46443_ && be.activeRound() && be.isGambler(player)) be.finish(player.m_20148_());
    }
    @Override public ItemStack m_7648_(Player p, int s) { return ItemStack.f_41583_; }
    public boolean wheel() { return be.wheel(); }
    public boolean choosing() { return data.m_6413_(0) == 1; }
    public int mask() { return data.m_6413_(1); }
    public int index() { return data.m_6413_(2); }
    public int stake() { return data.m_6413_(3); }
    public int payout() { return DataSyncUtil.combine16(data.m_6413_(4), data.m_6413_(5)); }
    public int remaining() { return data.m_6413_(6); }
    public int nonce() { return data.m_6413_(7); }
    public boolean canPlay() { return data.m_6413_(8) != 0; }
    @Override public int getMaxBet() { return data.m_6413_(9); }
    /**
     * While choosing, the synced stake replaces the base class bet, so the shown bet matches the
     * round in play.
     */
    @Override public int getBet() { return choosing() ? stake() : super.getBet(); }
    /**
     * Tiles are stored plus one, so an empty tile reads -1.
     */
    public int tile(int i) { return data.m_6413_(10 + i) - 1; }
    public int bank() { return DataSyncUtil.combine16(data.m_6413_(19), data.m_6413_(20)); }
    /**
     * Returns -1 when no winning row is set, because 0 is stored for none.
     */
    public int winningRow() { return data.m_6413_(21) - 1; }
}
