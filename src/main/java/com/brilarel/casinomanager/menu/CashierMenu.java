/*
 * Cashier counter menu for swapping emeralds and chips. The player picks a pack size from PACKS,
 * and each exchange button asks the counter block entity to move that many emeralds in one
 * direction. Five synced slots carry the player's emerald count and the owner's available house
 * balance, both as 16-bit halves, plus the chosen pack index. The inherited bet slots are still
 * registered, but buttons 10 and 11 move the pack here instead of the bet.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.CashierCounterBlockEntity;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.registry.ModMenus;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;
import com.brilarel.casinomanager.util.InventoryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class CashierMenu extends BettingMenu {

    /**
     * Pack sizes in emeralds, chosen by index; packCredits multiplies them by
     * ChipRules.EMERALD_VALUE.
     */
    public static final int[] PACKS = {1, 5, 25, 50, 100};
    private final CashierCounterBlockEntity be;
    private final ContainerData data;
    private int pack;

    public CashierMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, get(inv, buf.m_130135_()));
    }

    public CashierMenu(int id, Inventory inv, CashierCounterBlockEntity be) {
        super(ModMenus.CASHIER_COUNTER.get(), id, inv, be);
        this.be = be;
        // Only a server level gets live values; elsewhere the slots are plain storage filled by
        // sync. The house balance reads 0 for a counter with no owner.
        this.data = be.m_58904_() instanceof ServerLevel level
                ? new ContainerData() {
            @Override
            public int m_6413_(int index) {
                int emeralds = InventoryUtil.count(inv.f_35978_, Items.f_42616_);
                int house = be.getOwner() == null
                        ? 0
                        : CasinoSavedData.get(level).getOrCreate(be.getOwner()).getAvailableBalance();
                return switch (index) {
                    case 0 -> DataSyncUtil.low16(emeralds);
                    case 1 -> DataSyncUtil.high16(emeralds);
                    case 2 -> DataSyncUtil.low16(house);
                    case 3 -> DataSyncUtil.high16(house);
                    case 4 -> pack;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 5;
            }
        }
                : new SimpleContainerData(5);
        m_38884_(data);
    }

    private static CashierCounterBlockEntity get(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof CashierCounterBlockEntity be) {
            return be;
        }
        throw new IllegalStateException("Missing cashier");
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (!m_6875_(player)) {
            return false;
        }
        if (id == 10 || id == 11) {
            // Clamped, so stepping past either end leaves the index unchanged but still returns
            // true.
            pack = Math.max(0, Math.min(PACKS.length - 1, pack + (id == 11 ? 1 : -1)));
            return true;
        }
        if (id == 0 || id == 1) {
            // Button 0 passes true and button 1 false as the direction, both with the chosen pack
            // size.
            return be.exchange(player, id == 0, PACKS[pack]);
        }
        if (id == 2) {
            // Exchanges the whole chip wallet. Integer division drops credits short of a full
            // emerald, and the count is capped at 4,096.
            return be.exchange(player, false, Math.min(4096, ChipWallet.balance(player) / ChipRules.EMERALD_VALUE));
        }
        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        BlockPos p = be.m_58899_();
        // Requires the very same block entity instance at its position, so a counter broken and
        // replaced closes the menu, and also a squared distance of at most 64.
        return player.m_9236_().m_7702_(p) == be
                && player.m_20275_(p.m_123341_() + .5, p.m_123342_() + .5, p.m_123343_() + .5) <= 64;
    }

    public int emeralds() {
        return DataSyncUtil.combine16(data.m_6413_(0), data.m_6413_(1));
    }

    public int houseAvailable() {
        return DataSyncUtil.combine16(data.m_6413_(2), data.m_6413_(3));
    }

    public int packEmeralds() {
        // Clamps the synced index so a bad value can't reach outside PACKS.
        return PACKS[Math.max(0, Math.min(PACKS.length - 1, data.m_6413_(4)))];
    }

    public int packCredits() {
        return packEmeralds() * ChipRules.EMERALD_VALUE;
    }
}
