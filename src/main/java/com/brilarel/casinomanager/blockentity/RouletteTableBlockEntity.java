/*
 * Runs a roulette table tied to an owner's casino account. Players and simulated guests stake
 * chips on red, black or green; the server's random source draws the number, and the owner's saved
 * account takes the stake and pays any prize. A spin locks the table until nextSpinGameTime,
 * SPIN_TICKS game ticks ahead, and betting, guest play and the menu countdown all read that
 * deadline. triggerAnimation marks the block ACTIVE while the deadline is ahead, and shows
 * particles sized by the payout once it has passed. Menu data slots and NBT carry the last number,
 * payout and bet, so the menu and a reloaded world show the same result.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.RouletteTableBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.menu.RouletteMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;
import com.brilarel.casinomanager.util.RouletteRules;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RouletteTableBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider, GuestCasinoGame {
    public static final int BET_COST = 5;
    public static final int BET_RED = 0;
    public static final int BET_BLACK = 1;
    public static final int BET_GREEN = 2;
    public static final int SPIN_TICKS = 38;
    public static final Set<Integer> RED = Set.of(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36);

    private int lastNumber;
    private int lastPayout;
    private int lastBet = BET_RED;
    /**
     * Absolute game time at which the current spin ends; the default of zero leaves a new table
     * free at once.
     */
    private long nextSpinGameTime;

    public RouletteTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ROULETTE_TABLE.get(), pos, state);
    }

    /**
     * Uses the default stake of BET_COST, 5 chips.
     */
    public boolean placeBet(ServerPlayer player, int betType) {
        return placeBet(player, betType, BET_COST);
    }

    public boolean placeBet(ServerPlayer player, int betType, int stake) {
        if (!ChipRules.validBet(stake)) return false;
        // Bet types outside 0..2 are refused, as are client-side calls and tables with no owner.
        if (!(f_58857_ instanceof ServerLevel level) || getOwner() == null || betType < BET_RED || betType > BET_GREEN) return false;
        if (level.m_46467_() < nextSpinGameTime) return false;
        finishPendingPrize(false);
        // The reserve check passes the stake and the largest prize for the bet: stake×36 for
        // green, stake×2 otherwise. For example, a stake of 5 on green passes 180.
        if (!CasinoSavedData.get(level).getOrCreate(getOwner()).canCover(stake, stake * (betType == BET_GREEN ? 36 : 2))) {
            player.m_5661_(Component.m_237115_("message.casinomanager.house_no_reserve"), true);
            return false;
        }
        // Chips are taken only after the reserve check, so a refused bet leaves the player's chips
        // alone.
        if (!ChipWallet.consume(player, stake)) {
            player.m_5661_(Component.m_237110_("message.casinomanager.not_enough_chips", stake), true);
            return false;
        }
        // The deadline is set before triggerAnimation, so that call sees the table as busy and
        // starts the spin instead of showing result particles.
        nextSpinGameTime = level.m_46467_() + SPIN_TICKS;
        CasinoSavedData data = CasinoSavedData.get(level);
        var account = data.getOrCreate(getOwner());
        account.addRevenue(stake);
        account.recordSpin();
        lastBet = betType;
        // A bound of 37 gives a number from 0 to 36.
        lastNumber = level.f_46441_.m_188503_(37);
        int payout = ChipRules.scaledPrize(payoutFor(lastNumber, betType), stake);
        // A prize counts only if the account actually pays it. It is queued with the spin's end
        // time rather than handed over now.
        if (payout > 0 && account.payPrize(payout)) {
            queuePrize(player, payout, account.getChipValue(), nextSpinGameTime);
            lastPayout = payout;
        } else lastPayout = 0;
        // The 50-chip threshold matches the largest particle burst in triggerAnimation.
        if (lastPayout >= 50) account.adjustReputation(1);
        triggerAnimation(level, lastPayout);
        data.markChanged();
        sync();
        return true;
    }

    private int payoutFor(int number, int betType) {
        return RouletteRules.payout(number, betType);
    }

    @Override public int guestCapacity() { return 3; }
    @Override public boolean canGuestPlay(CasinoGuestEntity guest) {
        // Off the server, only the guest's wallet is checked. On the server, the table also needs
        // an owner, an account that can cover the bet and a 36× prize, and an expired spin
        // deadline.
        return (!(f_58857_ instanceof ServerLevel level) || getOwner() != null && CasinoSavedData.get(level).getOrCreate(getOwner()).canCover(guestBet(), guestBet() * 36))
            && guest.getWallet() >= guestBet() && (!(f_58857_ instanceof ServerLevel s) || s.m_46467_() >= nextSpinGameTime);
    }

    @Override public void simulateGuestPlay(CasinoGuestEntity guest) {
        if (!(f_58857_ instanceof ServerLevel level) || getOwner() == null || !canGuestPlay(guest)) return;
        finishPendingPrize(false);
        nextSpinGameTime = level.m_46467_() + SPIN_TICKS;
        CasinoSavedData data = CasinoSavedData.get(level);
        var account = data.getOrCreate(getOwner());
        guest.spendFromWallet(guestBet());
        account.addRevenue(guestBet());
        account.recordSpin();
        if (!guest.hasBeenCountedAsCustomer()) {
            account.recordCustomer();
            guest.markCountedAsCustomer();
        }
        // Guests pick red or black 46% of the time each, green otherwise.
        int roll = level.f_46441_.m_188503_(100);
        // Rolls 0–45 bet red, 46–91 black and 92–99 green, so green gets 8%.
        int bet = roll < 46 ? BET_RED : roll < 92 ? BET_BLACK : BET_GREEN;
        lastBet = bet;
        lastNumber = level.f_46441_.m_188503_(37);
        int payout = ChipRules.scaledPrize(payoutFor(lastNumber, bet), guestBet());
        if (payout > 0 && account.payPrize(payout)) {
            guest.addToWallet(payout);
            lastPayout = payout;
            // The satisfaction gain is 2 + payout/20, capped at 12: a payout of 10 gives 2, and
            // 200 or more gives 12.
            guest.adjustSatisfaction(Math.min(12, 2 + payout / 20));
        } else {
            lastPayout = 0;
            guest.adjustSatisfaction(-1);
        }
        guest.playCasinoReaction(lastPayout, guestBet(), SPIN_TICKS);
        guest.recordGamePlayed();
        triggerAnimation(level, lastPayout);
        data.markChanged();
        sync();
    }

    private void triggerAnimation(ServerLevel level, int payout) {
        BlockState state = m_58900_();
        // Only a block that has the ACTIVE property is switched on (flag 3). It also gets a block
        // tick scheduled SPIN_TICKS later.
        if (level.m_46467_() < nextSpinGameTime && state.m_61138_(RouletteTableBlock.ACTIVE)) {
            level.m_7731_(f_58858_, state.m_61124_(RouletteTableBlock.ACTIVE, true), 3);
            level.m_186460_(f_58858_, state.m_60734_(), SPIN_TICKS);
        }
        // Result particles appear only once the deadline has passed: a large burst for 50 or more,
        // a smaller one for any win, and a few for a loss.
        if (level.m_46467_() < nextSpinGameTime) return;
        double x = f_58858_.m_123341_() + 0.5, y = f_58858_.m_123342_() + 1.0, z = f_58858_.m_123343_() + 0.5;
        if (payout >= 50) level.m_8767_(ParticleTypes.f_123815_, x, y, z, 18, .55, .25, .55, .04);
        else if (payout > 0) level.m_8767_(ParticleTypes.f_123748_, x, y, z, 8, .35, .18, .35, .02);
        else level.m_8767_(ParticleTypes.f_123762_, x, y, z, 3, .25, .08, .25, .01);
    }

    public ContainerData createDataAccess() {
        return new ContainerData() {
            // Slots 3 and 4 carry the casino balance split into 16-bit halves.
            @Override public int m_6413_(int index) {
                // The balance is read fresh on every query, so the menu follows account changes
                // made elsewhere.
                int balance = casinoBalance();
                return switch (index) {
                    case 0 -> lastNumber;
                    case 1 -> lastPayout;
                    case 2 -> lastBet;
                    case 3 -> DataSyncUtil.low16(balance);
                    case 4 -> DataSyncUtil.high16(balance);
                    case 5 -> spinTicksRemaining();
                    default -> 0;
                };
            }
            // Only the first three slots can be written; the balance halves and the countdown are
            // always recomputed.
            @Override public void m_8050_(int index, int value) {
                if (index == 0) lastNumber = value;
                else if (index == 1) lastPayout = value;
                else if (index == 2) lastBet = value;
            }
            // Six slots, matching indices 0 to 5 above.
            @Override public int m_6499_() { return 6; }
        };
    }

    private int spinTicksRemaining() {
        // The remaining ticks are clamped to 0..SPIN_TICKS; off the server this is always 0.
        return f_58857_ instanceof ServerLevel s ? (int) Math.max(0, Math.min(SPIN_TICKS, nextSpinGameTime - s.m_46467_())) : 0;
    }

    private boolean isBusy() { return f_58857_ instanceof ServerLevel s && s.m_46467_() < nextSpinGameTime; }
    private int casinoBalance() {
        // Reports 0 when there is no owner or the level is not a server level.
        return f_58857_ instanceof ServerLevel s && getOwner() != null ? CasinoSavedData.get(s).getOrCreate(getOwner()).getBalance() : 0;
    }

    /**
     * The deadline is saved as absolute game time, so a spin in progress stays locked across a
     * save and reload.
     */
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128356_("NextSpin", nextSpinGameTime); tag.m_128405_("LastNumber", lastNumber); tag.m_128405_("LastPayout", lastPayout); tag.m_128405_("LastBet", lastBet); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); nextSpinGameTime = tag.m_128454_("NextSpin"); lastNumber = tag.m_128451_("LastNumber"); lastPayout = tag.m_128451_("LastPayout"); lastBet = tag.m_128451_("LastBet"); }

    @Override public Component m_5446_() {
        return Component.m_237115_("container.casinomanager.roulette_table");
    }
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new RouletteMenu(id, inv, this);
    }

    public int worldNumber() { return lastNumber; }
    public double worldProgress(float partial) {
        if (f_58857_ == null || !m_58900_().m_61143_(RouletteTableBlock.ACTIVE)) return 1.0;
        // Fraction of the spin completed, using the partial tick for smoothness. With 19 ticks
        // left and partial 0, it gives 1 − 19/38 = 0.5. It is capped at 0.995 while ACTIVE, and
        // returns 1.0 when the block is not active.
        return Math.max(0, Math.min(.995, 1.0 - (nextSpinGameTime - f_58857_.m_46467_() - partial) / (double) SPIN_TICKS));
    }

    /**
     * Works on either side, comparing the level's game time with the stored deadline.
     */
    public boolean animationRunning() { return f_58857_ != null && f_58857_.m_46467_() < nextSpinGameTime; }

    /**
     * Settles any queued prize. On the server it then reruns triggerAnimation with the last
     * payout, which shows the result particles if the deadline has passed, and syncs.
     */
    public void finishAnimation() {
        finishPendingPrize(false);
        if (f_58857_ instanceof ServerLevel server) { triggerAnimation(server, lastPayout); sync(); }
    }
}
