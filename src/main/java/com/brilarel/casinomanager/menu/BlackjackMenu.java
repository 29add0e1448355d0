/*
 * Blackjack table menu that turns button clicks into round actions on the table block entity and
 * exposes 60 synced table values through typed getters. On the server the data comes from the
 * table's createDataAccess for the opening player, while the client holds a plain 60-slot copy.
 * Closing the menu on the server cancels that player's round.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;
import com.brilarel.casinomanager.registry.ModBlocks;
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
import net.minecraft.world.level.Level;

public class BlackjackMenu extends BettingMenu {

    private final BlockPos tablePos;
    private final BlackjackTableBlockEntity table;
    private final ContainerData data;

    public BlackjackMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        this(containerId, inventory, resolveTable(inventory, buf.m_130135_()));
    }

    public BlackjackMenu(int containerId, Inventory inventory, BlackjackTableBlockEntity table) {
        super(ModMenus.BLACKJACK_TABLE.get(), containerId, inventory, table);
        this.table = table;
        this.tablePos = table.m_58899_();
        // A missing level is handled like the client side, so the menu still gets an empty 60-slot
        // array.
        this.data = table.m_58904_() == null || table.m_58904_().f_46443_
                ? new SimpleContainerData(60)
                : table.createDataAccess(inventory.f_35978_);
        // Fails if the data has fewer than 60 slots, which the getters' index layout needs.
        m_38886_(data, 60);
        m_38884_(data);
    }

    private static BlackjackTableBlockEntity resolveTable(Inventory inv, BlockPos pos) {
        Level level = inv.f_35978_.m_9236_();
        if (level.m_7702_(pos) instanceof BlackjackTableBlockEntity table) {
            return table;
        }
        throw new IllegalStateException("Missing blackjack table at " + pos);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Actions run only for a server player still in range, so calls on the client return
        // false.
        if (!m_6875_(player) || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }
        if (id == 10 || id == 11) {
            // Bet changes are locked while slot 3 reports a running round.
            return changeBet(id, isRoundActive());
        }
        return switch (id) {
            // 0 starts a round with the current preset bet, 1 hits and 2 stands.
            case 0 -> table.startRound(serverPlayer, getBet());
            case 1 -> table.hit(serverPlayer);
            case 2 -> table.stand(serverPlayer);
            default -> false;
        };
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        if (!player.m_9236_().f_46443_) {
            table.cancelRound(player);
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Stays open only while the block is still a blackjack table and the player is within a
        // squared distance of 64 (8 blocks) of its centre.
        return player.m_9236_().m_8055_(tablePos).m_60713_(ModBlocks.BLACKJACK_TABLE.get())
                && player.m_20275_(
                tablePos.m_123341_() + 0.5D,
                tablePos.m_123342_() + 0.5D,
                tablePos.m_123343_() + 0.5D
        ) <= 64.0D;
    }

    public int getPlayerTotal() {
        return data.m_6413_(0);
    }

    public int getDealerTotal() {
        return data.m_6413_(1);
    }

    public int getResult() {
        return data.m_6413_(2);
    }

    public boolean isRoundActive() {
        return data.m_6413_(3) != 0;
    }

    public int getCasinoBalance() {
        return DataSyncUtil.combine16(data.m_6413_(4), data.m_6413_(5));
    }

    public int getPlayerCardCount() {
        return data.m_6413_(6);
    }

    public int getDealerCardCount() {
        return data.m_6413_(7);
    }

    /**
     * Player ranks fill slots 8..31 and dealer ranks 32..55, 24 each; an index outside 0..23 gives
     * 0 instead of reading a neighbouring field.
     */
    public int getPlayerRank(int index) {
        return index < 0 || index >= 24 ? 0 : data.m_6413_(8 + index);
    }

    public int getDealerRank(int index) {
        return index < 0 || index >= 24 ? 0 : data.m_6413_(32 + index);
    }

    public int getAnimationId() {
        // Slots 58 and 59 hold the low and high halves of the animation id, as slots 4 and 5 do
        // for the casino balance.
        return DataSyncUtil.combine16(data.m_6413_(58), data.m_6413_(59));
    }

    public int getLastPayout() {
        return data.m_6413_(56);
    }

    public boolean canControl() {
        return data.m_6413_(57) != 0;
    }
}
