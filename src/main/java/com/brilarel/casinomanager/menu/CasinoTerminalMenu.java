/*
 * A management screen for a casino terminal. It mirrors 26 integers of terminal telemetry to the
 * client and turns button ids into the terminal's purchase, hire and control actions. On the
 * server, the values come from the block entity's createDataAccess for the opening player. On the
 * client, a plain array receives them, and the getters below decode fixed indices. Balance,
 * revenue, payouts, customers and jackpot each span two slots joined by DataSyncUtil.combine16.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;
import com.brilarel.casinomanager.registry.ModBlocks;
import com.brilarel.casinomanager.registry.ModMenus;
import com.brilarel.casinomanager.util.DataSyncUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class CasinoTerminalMenu extends AbstractContainerMenu {

    private final BlockPos pos;
    private final CasinoTerminalBlockEntity terminal;
    private final ContainerData data;

    public CasinoTerminalMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, get(inv, buf.m_130135_()));
    }

    public CasinoTerminalMenu(int id, Inventory inv, CasinoTerminalBlockEntity be) {
        super(ModMenus.CASINO_TERMINAL.get(), id);
        this.terminal = be;
        this.pos = be.m_58899_();
        // A missing level or a client-side level gets an empty array, because only the server can
        // build live data.
        this.data = (be.m_58904_() == null || be.m_58904_().f_46443_)
            ? new SimpleContainerData(26)
            : be.createDataAccess(inv.f_35978_);

        // The count 26 must match the array size and the highest index used (25, the jackpot's
        // high half).
        this.m_38886_(this.data, 26);
        this.m_38884_(this.data);
    }

    private static CasinoTerminalBlockEntity get(Inventory inv, BlockPos p) {
        if (inv.f_35978_.m_9236_().m_7702_(p) instanceof CasinoTerminalBlockEntity be) return be;
        throw new IllegalStateException("Missing casino terminal at " + p);
    }

    @Override
    public boolean m_6366_(Player p, int id) {
        // Every action first requires the reach check; the terminal's try methods apply any
        // further rules.
        if (!m_6875_(p)) return false;
        return switch (id) {
            case 0 -> terminal.tryUpgrade(p);
            case 1 -> terminal.tryBuySlot(p);
            case 2 -> terminal.tryBuyRoulette(p);
            case 3 -> terminal.tryBuyBlackjack(p);
            case 4 -> terminal.tryBuyCashier(p);
            // Hire calls pass a fixed amount per role: 1200 for a cashier, 1800 for a dealer and
            // 1600 for a technician.
            case 5 -> terminal.tryHireEmployee(p, CasinoEmployeeEntity.Role.CASHIER, 1200);
            case 6 -> terminal.tryHireEmployee(p, CasinoEmployeeEntity.Role.DEALER, 1800);
            case 7 -> terminal.tryHireEmployee(p, CasinoEmployeeEntity.Role.TECHNICIAN, 1600);
            case 8 -> terminal.tryScan(p);
            case 9 -> terminal.tryToggleOpen(p);
            case 10 -> terminal.tryBuyBuildKit(p);
            case 11 -> terminal.tryChangeChipValue(p);
            // Opens the market screen, which itself refuses anyone but the owner, so this returns
            // false for other players.
            case 12 -> CasinoMarketMenu.open(p, terminal);
            case 13 -> terminal.tryBuyPoker(p);
            case 14 -> terminal.tryBuyDice(p);
            case 15 -> terminal.tryBuyWheel(p);
            case 16 -> terminal.tryBuyScratch(p);
            default -> false;
        };
    }

    @Override
    public boolean m_6875_(Player p) {
        // Unlike the market menu, this check accepts any terminal block at the position, not just
        // this instance, within 64 of the block centre by m_20275_.
        return p.m_9236_().m_8055_(pos).m_60713_(ModBlocks.CASINO_TERMINAL.get())
            && p.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64;
    }

    public int getJackpot() {
        // Slots 24 and 25 hold the jackpot's low and high halves.
        return DataSyncUtil.combine16(data.m_6413_(24), data.m_6413_(25));
    }

    public int getChipValue() {
        return data.m_6413_(22);
    }

    public boolean canManage() {
        // Slot 23 is nonzero when the server reports that the viewer may manage the terminal.
        return data.m_6413_(23) != 0;
    }

    @Override
    public ItemStack m_7648_(Player p, int s) {
        return ItemStack.f_41583_;
    }

    // ── Telemetry reads ─────────────────────────────────────
    public int getBalance() { return DataSyncUtil.combine16(data.m_6413_(0), data.m_6413_(1)); }
    public int getReputation() { return data.m_6413_(2); }
    public int getCasinoLevel() { return data.m_6413_(3); }
    public int getRevenue() { return DataSyncUtil.combine16(data.m_6413_(4), data.m_6413_(5)); }
    public int getPayouts() { return DataSyncUtil.combine16(data.m_6413_(6), data.m_6413_(7)); }
    public int getCustomers() { return DataSyncUtil.combine16(data.m_6413_(8), data.m_6413_(9)); }
    public int getGuestCapacity() { return data.m_6413_(10); }
    public int getUpgradeCost() { return data.m_6413_(11); }
    public boolean isRoomValid() { return data.m_6413_(12) != 0; }
    public int getFloorCount() { return data.m_6413_(13); }
    public int getMaxFloorTiles() { return data.m_6413_(14); }
    public int getWallPercent() { return data.m_6413_(15); }
    public int getRoofPercent() { return data.m_6413_(16); }
    public int getGameCount() { return data.m_6413_(17); }
    public boolean isCasinoOpen() { return data.m_6413_(18) != 0; }
    public int getDoorCount() { return data.m_6413_(19); }
    public int getRoomStatus() { return data.m_6413_(20); }
    public int getActiveGuestCount() { return data.m_6413_(21); }
}
