/*
 * Menu for the casino machine. Its buttons change the bet, toggle held cards, ask for a suggestion
 * or start a play, and 20 synced slots from the block entity drive the card, dice, payout and bank
 * getters. While a hand waits for its draw, the stake already placed replaces the preset bet.
 * Closing the menu on the server mid-round calls draw for the gambling player.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.CasinoMachineBlockEntity;
import com.brilarel.casinomanager.registry.ModMenus;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.DataSyncUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class CasinoMachineMenu extends BettingMenu {

    private final CasinoMachineBlockEntity be;
    private final ContainerData data;

    public CasinoMachineMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, get(inv, buf.m_130135_()));
    }

    public CasinoMachineMenu(int id, Inventory inv, CasinoMachineBlockEntity be) {
        super(ModMenus.CASINO_MACHINE.get(), id, inv, be);
        this.be = be;
        this.data = inv.f_35978_.m_9236_().f_46443_
                ? new SimpleContainerData(20)
                : be.data(inv.f_35978_);
        m_38886_(data, 20);
        m_38884_(data);
    }

    private static CasinoMachineBlockEntity get(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof CasinoMachineBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Missing casino machine");
    }

    @Override
    public boolean m_6366_(Player player, int button) {
        if (!m_6875_(player)) {
            return false;
        }
        if (button == 10 || button == 11) {
            // Bet changes are locked while a round is active or the block entity still reports
            // remaining above 0.
            return changeBet(
                    button,
                    be.activeRound() || be.remaining() > 0
            );
        }
        // Buttons 20..24 toggle hold on cards 0..4.
        if (button >= 20 && button < 25) {
            return be.toggleHold(player, button - 20);
        }
        if (button == 25) {
            return be.suggest(player);
        }
        // Buttons 0..3 start a play with the current bet and pass the button on as the play
        // choice; only server players can play.
        return button >= 0
                && button <= 3
                && player instanceof ServerPlayer serverPlayer
                && be.play(serverPlayer, getBet(), button);
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        BlockPos pos = be.m_58899_();
        return player.m_9236_().m_7702_(pos) == be
                && player.m_20275_(
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5
        ) <= 64;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Only the gambling player's close triggers the draw; other viewers closing the menu leave
        // the round running.
        if (!player.m_9236_().f_46443_
                && be.activeRound()
                && be.isGambler(player)) {
            be.draw(player.m_20148_());
        }
    }

    public boolean poker() {
        // Read straight from the block entity rather than from a synced slot.
        return be.poker();
    }

    public boolean choosing() {
        return data.m_6413_(1) == 1;
    }

    public boolean held(int card) {
        // Slot 2 is a bit mask with one bit per card; 5 (binary 101) marks cards 0 and 2 as held.
        return (data.m_6413_(2) & (1 << card)) != 0;
    }

    public int card(int card) {
        // Slots 3..7 store each card value plus one, so a stored 0 reads as -1.
        return data.m_6413_(3 + card) - 1;
    }

    public int die(int index) {
        return data.m_6413_(8 + index);
    }

    public int payout() {
        return DataSyncUtil.combine16(
                data.m_6413_(10),
                data.m_6413_(11)
        );
    }

    public int category() {
        return data.m_6413_(12);
    }

    public int remaining() {
        return data.m_6413_(13);
    }

    public int nonce() {
        return data.m_6413_(14);
    }

    public boolean canPlay() {
        return data.m_6413_(15) != 0;
    }

    public int stake() {
        return data.m_6413_(16);
    }

    @Override
    public int getMaxBet() {
        // The upper bound used by changeBet comes from slot 17, so it follows the block entity
        // instead of the base class's 500.
        return data.m_6413_(17);
    }

    @Override
    protected int[] presets() {
        // Poker mode uses its own preset table; getBet clamps the index if the two tables differ
        // in length.
        return poker() ? ChipRules.POKER_BETS : ChipRules.BETS;
    }

    @Override
    public int getBet() {
        // While a hand waits for its draw the stake already placed is returned, so a play during
        // choosing uses it instead of the preset.
        return choosing() ? stake() : super.getBet();
    }

    public int bank() {
        return DataSyncUtil.combine16(data.m_6413_(18), data.m_6413_(19));
    }
}
