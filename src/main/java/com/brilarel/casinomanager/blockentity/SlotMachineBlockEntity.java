/*
 * Runs a chip slot machine tied to an owning casino account. A player's spin checks the bet, the
 * cooldown, the machine's condition and the house reserve, then takes the chips. It rolls three
 * reel symbols, settles prize and jackpot against the account, and queues the win for when the
 * spin ends. Guests play the same round through simulateGuestPlay, paid into their own wallet at
 * once. Both paths share nextSpinGameTime as a cooldown and wear down condition. They set the
 * symbols, lastPayout and jackpotWon, which the menu reads through createDataAccess and rendering
 * reads through worldSymbols and worldProgress.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.SlotMachineBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.menu.SlotMachineMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;
import com.brilarel.casinomanager.util.DataSyncUtil;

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

public class SlotMachineBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider, GuestCasinoGame {
    public static final int SPIN_COST = 5;   // chips per spin
    public static final int SPIN_TICKS = 30; // ~1.5 seconds

    private int lastPayout;
    private int symbolA;
    private int symbolB = 1;
    private int symbolC = 2;
    /**
     * Wear level kept between 0 and 100; at 0 players are refused with a broken message and guests
     * cannot play, and repair raises it again up to 100.
     */
    private int condition = 100;
    /**
     * Game time when the current spin ends; before it new spins are refused, the ticks left are
     * reported to the menu, and worldProgress animates toward it.
     */
    private long nextSpinGameTime;
    /**
     * Set by settle only when a jackpot bonus was actually paid, and cleared at the start of every
     * settlement.
     */
    private boolean jackpotWon;

    public SlotMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SLOT_MACHINE.get(), pos, state);
    }

    public boolean spin(ServerPlayer player) {
        return spin(player, SPIN_COST);
    }

    /**
     * Checks run in order and any failure returns false before chips are taken, so a refused spin
     * never costs the player anything.
     */
    public boolean spin(ServerPlayer player, int chips) {
        if (!ChipRules.validBet(chips)) return false;
        if (!(f_58857_ instanceof ServerLevel level) || getOwner() == null) return false;
        if (level.m_46467_() < nextSpinGameTime) return false;
        // Resolves any prize still queued from the previous spin before this one can queue its
        // own.
        finishPendingPrize(false);
        if (condition <= 0) {
            player.m_5661_(Component.m_237115_("message.casinomanager.machine_broken"), true);
            return false;
        }
        CasinoSavedData data = CasinoSavedData.get(level);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(getOwner());
        // The house must be able to cover twenty times the bet plus one chip per started 20 chips,
        // e.g. a 5-chip bet needs 100 + 24/20 = 101.
        int reserve = chips * 20 + (chips + 19) / 20;
        if (!account.canCover(chips, reserve)) {
            player.m_5661_(Component.m_237115_("message.casinomanager.house_no_reserve"), true);
            return false;
        }
        if (!ChipWallet.consume(player, chips)) {
            player.m_5661_(Component.m_237110_("message.casinomanager.not_enough_chips", chips), true);
            return false;
        }
        nextSpinGameTime = level.m_46467_() + SPIN_TICKS;
        account.addRevenue(chips);
        account.recordSpin();
        // The full bet also feeds the jackpot pool, so the pool grows before this same spin can
        // claim it.
        account.fundJackpot(chips);
        int outcome = rollOutcome(level);
        int payout = ChipRules.scaledPrize(outcome, chips);
        lastPayout = settle(account, payout);
        // The win is not handed over now but queued with the account's chip value until
        // nextSpinGameTime, when the spin animation ends.
        if (lastPayout > 0) queuePrize(player, lastPayout, account.getChipValue(), nextSpinGameTime);
        if (lastPayout >= 25) account.adjustReputation(1);
        wear(level, chips);
        // Because the cooldown was just set, this call only switches the block to its running
        // state; the result particles come later from finishAnimation.
        playVisualEffects(level, lastPayout);
        data.markChanged();
        sync();
        return true;
    }

    @Override
    public int guestCapacity() { return 1; }

    @Override
    public boolean canGuestPlay(CasinoGuestEntity guest) {
        // Off the server the owner and reserve checks and the cooldown check are skipped, leaving
        // only condition and the guest's wallet; on the server all four must hold.
        return (!(f_58857_ instanceof ServerLevel serverLevel)
                || (getOwner() != null
                && CasinoSavedData.get(serverLevel).getOrCreate(getOwner()).canCover(
                        guestBet(),
                        guestBet() * 20 + (guestBet() + 19) / 20
                )))
                && condition > 0
                && guest.getWallet() >= guestBet()
                && (!(f_58857_ instanceof ServerLevel s) || s.m_46467_() >= nextSpinGameTime);
    }

    @Override
    public void simulateGuestPlay(CasinoGuestEntity guest) {
        // Re-checks canGuestPlay so a guest call that skipped the check cannot play a broken, busy
        // or underfunded machine.
        if (!(f_58857_ instanceof ServerLevel level) || getOwner() == null || !canGuestPlay(guest)) return;
        finishPendingPrize(false);
        nextSpinGameTime = level.m_46467_() + SPIN_TICKS;
        CasinoSavedData data = CasinoSavedData.get(level);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(getOwner());
        guest.spendFromWallet(guestBet());
        account.addRevenue(guestBet());
        account.recordSpin();
        // Each guest adds to the customer count once, however many rounds it plays.
        if (!guest.hasBeenCountedAsCustomer()) {
            account.recordCustomer();
            guest.markCountedAsCustomer();
        }
        account.fundJackpot(guestBet());
        int outcome = rollOutcome(level);
        int payout = ChipRules.scaledPrize(outcome, guestBet());
        lastPayout = settle(account, payout);
        if (lastPayout > 0) {
            guest.addToWallet(lastPayout);
            // A win raises satisfaction by 1 plus a point per 10 chips, capped at 8, e.g. a
            // 30-chip win gives +4 and 100 chips gives +8.
            guest.adjustSatisfaction(Math.min(8, 1 + lastPayout / 10));
        } else {
            guest.adjustSatisfaction(-1);
        }
        guest.playCasinoReaction(lastPayout, guestBet(), SPIN_TICKS);
        guest.recordGamePlayed();
        wear(level, guestBet());
        playVisualEffects(level, lastPayout);
        data.markChanged();
        sync();
    }

    /**
     * A prize the account cannot pay settles as 0, so neither prize nor jackpot is awarded.
     */
    private int settle(CasinoSavedData.CasinoAccount account, int payout) {
        jackpotWon = false;
        if (payout <= 0 || !account.payPrize(payout)) return 0;
        // The jackpot claim is capped at Integer.MAX_VALUE minus the prize so the returned sum
        // cannot overflow.
        int bonus = allJackpotSymbols() ? account.claimJackpot(Integer.MAX_VALUE - payout) : 0;
        jackpotWon = bonus > 0;
        return payout + bonus;
    }

    private void wear(ServerLevel level, int bet) {
        // Wear chance falls with bet in steps of 5 chips: 5 gives 0.28, 10 gives 0.22, 15 gives
        // 0.16, and 20 or more hits the 0.10 floor; integer division makes a 7-chip bet count as
        // 5.
        float chance = Math.max(0.10F, 0.28F - (bet / 5 - 1) * 0.06F);
        if (level.f_46441_.m_188501_() < chance) condition = Math.max(0, condition - 1);
    }

    public int getCondition() { return condition; }

    public void repair(int amount) {
        // Non-positive amounts and a fully repaired machine are ignored, so no needless sync is
        // sent.
        if (amount <= 0 || condition >= 100) return;
        condition = Math.min(100, condition + amount);
        sync();
    }

    private void playVisualEffects(ServerLevel level, int payout) {
        double x = f_58858_.m_123341_() + 0.5, y = f_58858_.m_123342_() + 0.9, z = f_58858_.m_123343_() + 0.5;
        BlockState state = m_58900_();
        // Only the block state change and a block tick SPIN_TICKS ahead happen while the spin is
        // running, and only if the block has the ACTIVE property.
        if (level.m_46467_() < nextSpinGameTime && state.m_61138_(SlotMachineBlock.ACTIVE)) {
            level.m_7731_(f_58858_, state.m_61124_(SlotMachineBlock.ACTIVE, true), 3);
            level.m_186460_(f_58858_, state.m_60734_(), SPIN_TICKS);
        }
        if (level.m_46467_() < nextSpinGameTime) return;
        // Particle bursts scale with the payout tiers: none won, under 25, under 50, and 50 or
        // more, using 3, 7, 13 and 22 particles.
        if (payout <= 0) {
            level.m_8767_(ParticleTypes.f_123762_, x, y, z, 3, 0.18, 0.12, 0.18, 0.01);
        } else if (payout < 25) {
            level.m_8767_(ParticleTypes.f_123748_, x, y + 0.15, z, 7, 0.28, 0.28, 0.28, 0.02);
        } else if (payout < 50) {
            level.m_8767_(ParticleTypes.f_123810_, x, y + 0.2, z, 13, 0.35, 0.35, 0.35, 0.025);
        } else {
            level.m_8767_(ParticleTypes.f_123815_, x, y + 0.25, z, 22, 0.45, 0.45, 0.45, 0.055);
        }
    }

    private int rollOutcome(ServerLevel level) {
        // Cumulative thresholds out of 1000: 450 losses, 100 pairs, 250 triples of 5, 150 of 4, 40
        // of 3, 8 of 1 and 2 of 0, the last being the only jackpot line.
        int roll = level.f_46441_.m_188503_(1000);
        if (roll < 450) { setLosingSymbols(level); return 0; }
        if (roll < 550) {
            // A pair uses symbols 2 to 6 on the first two reels, with a third reel from 0 to 6
            // that differs from them.
            int s = 2 + level.f_46441_.m_188503_(5); symbolA = s; symbolB = s;
            do symbolC = level.f_46441_.m_188503_(7); while (symbolC == s);
            return 2;
        }
        if (roll < 800) { setTriple(5); return 5; }
        if (roll < 950) { setTriple(4); return 10; }
        if (roll < 990) { setTriple(3); return 25; }
        if (roll < 998) { setTriple(1); return 50; }
        setTriple(0);
        return 100;
    }

    private void setTriple(int s) {
        symbolA = s;
        symbolB = s;
        symbolC = s;
    }

    /**
     * The three reels always show distinct symbols from 0 to 6, so a loss never looks like a pair
     * or triple.
     */
    private void setLosingSymbols(ServerLevel level) {
        symbolA = level.f_46441_.m_188503_(7);
        do {
            symbolB = level.f_46441_.m_188503_(7);
        } while (symbolB == symbolA);
        do {
            symbolC = level.f_46441_.m_188503_(7);
        } while (symbolC == symbolA || symbolC == symbolB);
    }

    // only a line of symbol 0 wins the jackpot
    private boolean allJackpotSymbols() { return symbolA == 0 && symbolB == 0 && symbolC == 0; }

    /**
     * Twelve read-only values for the menu; payout, balance and jackpot are split into low and
     * high 16-bit halves so larger values survive the sync, and writes are ignored.
     */
    public ContainerData createDataAccess() {
        return new ContainerData() {
            @Override public int m_6413_(int i) {
                int balance = getCasinoBalance(), jackpot = getJackpot();
                return switch (i) {
                    case 0 -> DataSyncUtil.low16(lastPayout); case 1 -> symbolA; case 2 -> symbolB; case 3 -> symbolC;
                    case 4 -> DataSyncUtil.low16(balance);
                    case 5 -> DataSyncUtil.high16(balance);
                    case 6 -> condition;
                    case 7 -> spinTicksRemaining();
                    case 8 -> DataSyncUtil.high16(lastPayout);
                    case 9 -> DataSyncUtil.low16(jackpot);
                    case 10 -> DataSyncUtil.high16(jackpot);
                    case 11 -> jackpotWon ? 1 : 0;
                    default -> 0;
                };
            }
            @Override public void m_8050_(int i, int v) { }
            @Override public int m_6499_() { return 12; }
        };
    }

    /**
     * Clamped to 0..SPIN_TICKS and always 0 off the server.
     */
    private int spinTicksRemaining() {
        return f_58857_ instanceof ServerLevel s
                ? (int) Math.max(0, Math.min(SPIN_TICKS, nextSpinGameTime - s.m_46467_())) : 0;
    }
    private boolean isBusy() { return f_58857_ instanceof ServerLevel s && s.m_46467_() < nextSpinGameTime; }
    private int getCasinoBalance() { return f_58857_ instanceof ServerLevel s && getOwner() != null ? CasinoSavedData.get(s).getOrCreate(getOwner()).getBalance() : 0; }
    private int getJackpot() { return f_58857_ instanceof ServerLevel s && getOwner() != null ? CasinoSavedData.get(s).getOrCreate(getOwner()).getJackpot() : 0; }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag); tag.m_128356_("NextSpin", nextSpinGameTime); tag.m_128379_("JackpotWon", jackpotWon);
        tag.m_128405_("LastPayout", lastPayout); tag.m_128405_("SymbolA", symbolA); tag.m_128405_("SymbolB", symbolB);
        tag.m_128405_("SymbolC", symbolC); tag.m_128405_("Condition", condition);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag); nextSpinGameTime = tag.m_128454_("NextSpin"); jackpotWon = tag.m_128471_("JackpotWon");
        lastPayout = tag.m_128451_("LastPayout"); symbolA = tag.m_128451_("SymbolA"); symbolB = tag.m_128451_("SymbolB");
        // Condition falls back to a new machine's 100 when the tag has no value for it.
        symbolC = tag.m_128451_("SymbolC"); condition = tag.m_128441_("Condition") ? tag.m_128451_("Condition") : 100;
    }

    @Override public Component m_5446_() { return Component.m_237115_("container.casinomanager.slot_machine"); }
    @Nullable @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) { return new SlotMachineMenu(id, inv, this); }

    public int[] worldSymbols() { return new int[]{symbolA, symbolB, symbolC}; }

    public double worldProgress(float partial) {
        if (f_58857_ == null || !m_58900_().m_61143_(SlotMachineBlock.ACTIVE)) return 1.0;
        // Fraction of the spin elapsed, counting the partial tick, e.g. 15 ticks left at partial 0
        // gives 1 - 15/30 = 0.5; capped at 0.995 so it never reads complete while the block is
        // active.
        return Math.max(0, Math.min(0.995, 1.0 - (nextSpinGameTime - f_58857_.m_46467_() - partial) / (double) SPIN_TICKS));
    }

    public boolean animationRunning() { return f_58857_ != null && f_58857_.m_46467_() < nextSpinGameTime; }

    /**
     * Pays out any pending prize, then on the server shows the result particles and syncs the
     * final state.
     */
    public void finishAnimation() {
        finishPendingPrize(false);
        if (f_58857_ instanceof ServerLevel server) {
            playVisualEffects(server, lastPayout);
            sync();
        }
    }
}
