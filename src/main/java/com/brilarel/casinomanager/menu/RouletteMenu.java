/*
 * Ties a roulette screen to one roulette table block entity and mirrors six of its values into the
 * menu for display: last number, last payout, last bet, the balance split over two slots, and the
 * spin count. A server-side menu reads them live from the table, while a client menu is built from
 * the open packet's position and receives them into a blank holder. Each click must pass the
 * distance and block check in m_6875_ before it either changes the inherited chip bet or sends bet
 * 0, 1 or 2 with the current bet to placeBet.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;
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

/** Roulette container. Buttons: 0-2 = place a bet, 10/11 = chip bet. */
public class RouletteMenu extends BettingMenu {

    private final BlockPos pos;
    private final RouletteTableBlockEntity table;
    private final ContainerData data;

    public RouletteMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, get(inv, buf.m_130135_()));
    }

    public RouletteMenu(int id, Inventory inv, RouletteTableBlockEntity be) {
        super(ModMenus.ROULETTE_TABLE.get(), id, inv, be);
        this.table = be;
        this.pos = be.m_58899_();
        // Only a table with a level that is not client side uses createDataAccess. Otherwise the
        // six slots start blank and are overwritten by the values synced from the server.
        this.data = be.m_58904_() != null && !be.m_58904_().f_46443_ ? be.createDataAccess() : new SimpleContainerData(6);
        this.m_38886_(data, 6);
        this.m_38884_(data);
    }

    private static RouletteTableBlockEntity get(Inventory inv, BlockPos p) {
        // Reached only from the packet constructor. A missing block entity, or one of another
        // type, at that position stops menu creation with IllegalStateException.
        if (inv.f_35978_.m_9236_().m_7702_(p) instanceof RouletteTableBlockEntity be) return be;
        throw new IllegalStateException("Missing roulette table at " + p);
    }

    @Override
    public boolean m_6366_(Player p, int id) {
        if (!m_6875_(p)) return false;
        if (id == 10 || id == 11) {
            // Ids 10 and 11 go to the inherited changeBet along with the busy flag read from slot
            // 5.
            return changeBet(id, isBusy());
        }
        // The short-circuit order means a client player, or an id outside 0 to 2, returns false
        // before placeBet runs, so bets are placed only on the server.
        return p instanceof ServerPlayer sp && id >= 0 && id <= 2 && table.placeBet(sp, id, getBet());
    }

    @Override
    public boolean m_6875_(Player p) {
        // The menu stays valid only while the roulette table block is still at pos and the
        // player's squared distance to its centre is at most 64, which is within 8 blocks.
        return p.m_9236_().m_8055_(pos).m_60713_(ModBlocks.ROULETTE_TABLE.get())
                && p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64;
    }

    public int getLastNumber() { return data.m_6413_(0); }
    public int getLastPayout() { return data.m_6413_(1); }
    public int getLastBet() { return data.m_6413_(2); }
    /**
     * Slots 3 and 4 each hold part of the balance, and combine16 joins them into one int.
     */
    public int getCasinoBalance() { return DataSyncUtil.combine16(data.m_6413_(3), data.m_6413_(4)); }
    /**
     * Reads slot 5, the same value getSpinTicks returns, so any nonzero spin count counts as busy.
     */
    public boolean isBusy() { return data.m_6413_(5) != 0; }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        // The menu adds no item slots, so shift-clicking always yields the empty stack.
        return ItemStack.f_41583_;
    }

    @Override
    public int getSpinTicks() {
        return data.m_6413_(5);
    }
}
