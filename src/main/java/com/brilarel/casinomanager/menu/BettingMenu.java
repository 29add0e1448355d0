/*
 * Base menu for casino games played with chips. It keeps the chosen bet as an index into a preset
 * table and publishes that index, the player's chip balance and the owner's chip value as four
 * synced data slots. Subclasses call changeBet from their button handler and read getBet,
 * getWallet and getChipValue on either side.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.OwnedCasinoBlockEntity;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;

public abstract class BettingMenu extends AbstractContainerMenu {

    /**
     * Changes only through changeBet; the client reads it back from slot 0.
     */
    private int betIndex;
    private final ContainerData wallet;

    protected BettingMenu(
            MenuType<?> type,
            int container,
            Inventory inventory,
            OwnedCasinoBlockEntity casino
    ) {
        super(type, container);
        // On the client the slots are plain storage filled by sync. On the server each read
        // computes the live value, with credits split into low and high 16-bit halves that
        // getWallet joins again. Slot 3 falls back to 1 when the casino's level is not a server
        // level or it has no owner.
        wallet = inventory.f_35978_.m_9236_().f_46443_
                ? new SimpleContainerData(4)
                : new ContainerData() {
            @Override
            public int m_6413_(int index) {
                int credits = ChipWallet.balance(inventory.f_35978_);
                return switch (index) {
                    case 0 -> betIndex;
                    case 1 -> DataSyncUtil.low16(credits);
                    case 2 -> DataSyncUtil.high16(credits);
                    case 3 -> casino.m_58904_() instanceof ServerLevel world
                            && casino.getOwner() != null
                            ? CasinoSavedData.get(world).getOrCreate(casino.getOwner()).getChipValue()
                            : 1;
                    default -> 0;
                };
            }

            // Writes are ignored, so the server values can't be overwritten through this object.
            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 4;
            }
        };
        m_38884_(wallet);
    }

    protected int[] presets() {
        return ChipRules.BETS;
    }

    public int getMinBet() {
        return presets()[0];
    }

    public int getMaxBet() {
        return 500;
    }

    /**
     * Button 10 steps the bet down and 11 steps it up; any other button, or a locked bet, returns
     * false. The index is clamped, so pressing down at index 0 returns true without change. An
     * upward step is refused when the next preset exceeds getMaxBet.
     */
    protected boolean changeBet(int button, boolean locked) {
        if (button != 10 && button != 11 || locked) {
            return false;
        }
        int[] presets = presets();
        int next = Math.max(0, Math.min(presets.length - 1, betIndex + (button == 11 ? 1 : -1)));
        if (button == 11 && presets[next] > getMaxBet()) {
            return false;
        }
        betIndex = next;
        return true;
    }

    public int getBet() {
        int[] bets = presets();
        // Clamping covers a synced index out of range for the current presets, for example after a
        // subclass switches to a shorter table.
        return bets[Math.max(0, Math.min(bets.length - 1, wallet.m_6413_(0)))];
    }

    public int getWallet() {
        return DataSyncUtil.combine16(wallet.m_6413_(1), wallet.m_6413_(2));
    }

    public int getChipValue() {
        return ChipRules.validValue(wallet.m_6413_(3));
    }

    /**
     * Ticks left in the running spin; menus without a spin have none.
     */
    public int getSpinTicks() {
        return 0;
    }
}
