/*
 * Ties a slot machine screen to one slot machine block entity and mirrors twelve data slots:
 * payout, the three reel symbols, balance, condition, spin ticks, jackpot and a jackpot-won flag.
 * A server menu reads the machine live, while a client menu is built from the open packet's
 * position and receives the values into a blank holder. Button 0 spins with the current bet, 10
 * and 11 adjust the inherited chip bet, and every click first passes m_6875_.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;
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

/** Slot machine container: 3 reel indexes + result info. Buttons: 0 = play, 10/11 = chip bet. */
public class SlotMachineMenu extends BettingMenu {

    private final BlockPos pos;
    private final SlotMachineBlockEntity machine;
    private final ContainerData data;

    public SlotMachineMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, get(inv, buf.m_130135_()));
    }

    public SlotMachineMenu(int id, Inventory inv, SlotMachineBlockEntity be) {
        super(ModMenus.SLOT_MACHINE.get(), id, inv, be);
        this.machine = be;
        this.pos = be.m_58899_();
        // A machine with a level that is not client side supplies live data. Otherwise a blank
        // twelve-slot holder is filled by sync, and the count check below requires at least twelve
        // slots.
        this.data = be.m_58904_() != null && !be.m_58904_().f_46443_ ? be.createDataAccess() : new SimpleContainerData(12);
        this.m_38886_(data, 12);
        this.m_38884_(data);
    }

    private static SlotMachineBlockEntity get(Inventory inv, BlockPos p) {
        if (inv.f_35978_.m_9236_().m_7702_(p) instanceof SlotMachineBlockEntity be) return be;
        // Thrown when the position from the open packet holds no slot machine block entity on the
        // client.
        throw new IllegalStateException("Missing slot at " + p);
    }

    @Override
    public boolean m_6366_(Player p, int id) {
        if (!m_6875_(p)) return false;
        if (id == 10 || id == 11) {
            return changeBet(id, isBusy());
        }
        // The id is tested first, then the ServerPlayer type, so clients and any other id return
        // false without calling spin.
        return id == 0 && p instanceof ServerPlayer sp && machine.spin(sp, getBet());
    }

    @Override
    public boolean m_6875_(Player p) {
        return p.m_9236_().m_8055_(pos).m_60713_(ModBlocks.SLOT_MACHINE.get())
                && p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64;
    }

    /**
     * The payout is split over slots 0 and 8, which are not adjacent, and combine16 joins them
     * back into one int.
     */
    public int getLastPayout() { return DataSyncUtil.combine16(data.m_6413_(0), data.m_6413_(8)); }
    public int getSymbolA() { return data.m_6413_(1); }
    public int getSymbolB() { return data.m_6413_(2); }
    public int getSymbolC() { return data.m_6413_(3); }
    /**
     * The balance uses slots 4 and 5, joined the same way.
     */
    public int getCasinoBalance() { return DataSyncUtil.combine16(data.m_6413_(4), data.m_6413_(5)); }
    public int getCondition() { return data.m_6413_(6); }
    /**
     * Slot 7 is also the spin count from getSpinTicks, so busy means that count is nonzero.
     */
    public boolean isBusy() { return data.m_6413_(7) != 0; }
    /**
     * The jackpot uses slots 9 and 10, and slot 11 reads as won when it is nonzero.
     */
    public int getJackpot() { return DataSyncUtil.combine16(data.m_6413_(9), data.m_6413_(10)); }
    public boolean wonJackpot() { return data.m_6413_(11) != 0; }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        // The menu has no item slots, so shift-clicking moves nothing and returns the empty stack.
        return ItemStack.f_41583_;
    }

    @Override
    public int getSpinTicks() {
        return data.m_6413_(7);
    }
}
