/*
 * Checks the per-owner casino account kept in CasinoSavedData: starting values, levels and the
 * limits derived from them, reserved credits, jackpot funding, market services, the stake-refund
 * queue, and saving to and loading from tags. Each test works on a new data object holding one
 * account for owner, and the queues are inspected by saving to a tag and reading the stored lists
 * back.
 */
package com.brilarel.casinomanager.data;

import static org.junit.jupiter.api.Assertions.*;

import com.brilarel.casinomanager.data.CasinoSavedData.CasinoAccount;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class CasinoSavedDataTest {
    final UUID owner = UUID.randomUUID(), player = UUID.randomUUID(), round = UUID.randomUUID();
    final CasinoSavedData data = new CasinoSavedData();
    /**
     * JUnit builds a new instance for each test, so every test starts from an untouched account.
     */
    final CasinoAccount a = data.getOrCreate(owner);

    /**
     * Writes the whole data into a fresh tag with m_7176_ and returns the list stored under key.
     */
    static ListTag list(CasinoSavedData d, String key) {
        return d.m_7176_(new CompoundTag()).m_128437_(key, 10);
    }

    @Test
    void newAccountsLevelUpAndCycleChipValues() {
        assertSame(a, data.getOrCreate(owner));
        assertEquals(List.of(10000, 50, 1, 1), List.of(a.getBalance(), a.getReputation(), a.getLevel(), a.getChipValue()));
        assertEquals(List.of(4, 64, 75), List.of(a.getGuestCapacity(), a.getMaxFloorTiles(), a.getMaintenanceCost()));
        int[] cycle = new int[6];
        // Records first, then advances: five values and a wrap back to 1.
        for (int i = 0; i < 6; i++, a.nextChipValue()) cycle[i] = a.getChipValue();
        assertArrayEquals(new int[] {1, 5, 10, 25, 100, 1}, cycle);
        assertTrue(a.reserve(6000));
        // 6,000 reserved leaves 4,000 available, below the 5,000 the first upgrade costs (the
        // balance is 10,000 − 5,000 afterwards).
        assertFalse(a.upgrade());
        a.release(6000);
        assertTrue(a.upgrade());
        assertEquals(List.of(5000, 2, 55, 10000), List.of(a.getBalance(), a.getLevel(), a.getReputation(), a.getUpgradeCost()));
        a.addRevenue(45000);
        // The 45,000 added brings the balance to 50,000; three more upgrades spend 45,000 and
        // reach level 5, where the cost reads 0 and upgrade refuses.
        assertTrue(a.upgrade() && a.upgrade() && a.upgrade());
        assertFalse(a.upgrade());
        assertEquals(List.of(5000, 5, 70, 0), List.of(a.getBalance(), a.getLevel(), a.getReputation(), a.getUpgradeCost()));
        assertEquals(List.of(12, 625, 175), List.of(a.getGuestCapacity(), a.getMaxFloorTiles(), a.getMaintenanceCost()));
    }

    @Test
    void reservedCreditsCannotBeSpentOrPaidOut() {
        assertTrue(a.reserve(9000));
        // With 9,000 reserved only 1,000 is usable, so 1,001 fails for reserve, prize and spend;
        // spend(0) is refused while payPrize(0) succeeds.
        assertFalse(a.reserve(1001) || a.payPrize(1001) || a.spend(1001) || a.spend(0));
        assertTrue(a.payPrize(0));
        // Against 1,000 available, a stake of 20 covers 1,020 but not 1,021, so the gap between
        // the two is what must fit; negative inputs are refused.
        assertTrue(a.canCover(20, 1020));
        assertFalse(a.canCover(20, 1021) || a.canCover(-1, 0) || a.canCover(0, -1));
        assertTrue(a.spend(400) && a.payPrize(600));
        // Both draws use only the unreserved 1,000: 10,000 − 400 − 600 = 9,000 with nothing
        // available, and only the prize counts as a payout.
        assertEquals(List.of(9000, 0, 600), List.of(a.getBalance(), a.getAvailableBalance(), a.getTodayPayouts()));
        // Releasing more than is reserved clears the reservation, and negative revenue is ignored,
        // so 9,000 + 1,000 = 10,000 with all of it available.
        a.release(20000);
        a.addRevenue(-5);
        a.addRevenue(1000);
        assertEquals(List.of(10000, 10000, 1000), List.of(a.getBalance(), a.getAvailableBalance(), a.getTodayRevenue()));
        // The balance saturates at Integer.MAX_VALUE instead of wrapping.
        a.addRevenue(Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, a.getBalance());
    }

    @Test
    void jackpotTakesOneCreditInTwenty() {
        // 57 credits fund 2 and leave 17 carried; 17 + 3 = 20 funds 1 more.
        assertEquals(2, a.fundJackpot(57));
        assertEquals(1, a.fundJackpot(3));
        assertEquals(List.of(3, 9997), List.of(a.getJackpot(), a.getBalance()));
        a.reserve(9997);
        // With nothing available nothing is funded and the 57 is not carried: afterwards 19 funds
        // 0 and 1 more completes 20.
        assertEquals(0, a.fundJackpot(57));
        a.release(9997);
        assertEquals(0, a.fundJackpot(19));
        assertEquals(1, a.fundJackpot(1));
        assertEquals(0, a.fundJackpot(-5));
        // Claims return at most what the jackpot holds (50 returns only the 2 left), leave the
        // balance alone and add to today's payouts.
        assertEquals(2, a.claimJackpot(2));
        assertEquals(0, a.claimJackpot(-1));
        assertEquals(2, a.claimJackpot(50));
        assertEquals(List.of(0, 9996, 4), List.of(a.getJackpot(), a.getBalance(), a.getTodayPayouts()));
    }

    @Test
    void marketServicesRespectLevelsCapsAndFunds() {
        // At level 1 services 2, 7 and 10 cost 0 and cannot be bought, nor can 0 or 9.
        assertEquals(0, a.marketServiceCost(2) + a.marketServiceCost(7) + a.marketServiceCost(10));
        assertFalse(a.applyMarketUpgrade(0) || a.applyMarketUpgrade(2) || a.applyMarketUpgrade(9));
        a.reserve(9000);
        // Service 3 costs 1,500, more than the 1,000 left available.
        assertFalse(a.applyMarketUpgrade(3));
        assertEquals(1500, a.marketServiceCost(3));
        a.release(9000);
        a.addRevenue(200_000);
        assertTrue(a.upgrade() && a.upgrade());
        assertEquals(List.of(0, 20_000), List.of(a.marketServiceCost(2), a.marketServiceCost(7)));
        assertTrue(a.upgrade());
        int[] ids = {3, 3, 4, 4, 5, 5, 5, 6, 6, 6, 7, 2};
        for (int id : ids) assertTrue(a.applyMarketUpgrade(id), "service " + id);
        // After the twelve purchases above, every service from 2 to 7 is refused.
        for (int id = 2; id <= 7; id++) assertFalse(a.applyMarketUpgrade(id), "capped " + id);
        assertEquals(31_000, a.getBalance());
        assertEquals(List.of(2, 2, 3, 3, 12), List.of(a.getSupplierTier(), a.getStorageTier(), a.getPlots(), a.getFacilitiesTier(), a.getOrderCapacity()));
        assertEquals(List.of(14, 592, 220), List.of(a.getGuestCapacity(), a.getMaxFloorTiles(), a.getMaintenanceCost()));
    }

    @Test
    void stakeRefundsWaitForFundsAndEachRoundRefundsOnce() {
        a.reserve(9900);
        data.queueStakeRefund(owner, player, 300, round);
        data.queueStakeRefund(owner, player, 300, round);
        // With 100 available no refund can be paid; the second refund for the same round is
        // ignored, so the one queued entry is 300 + 50 = 350.
        data.queueStakeRefund(owner, player, 50);
        assertEquals(10000, a.getBalance());
        assertEquals(350, list(data, "StakeRefunds").m_128728_(0).m_128451_("Credits"));
        a.release(9900);
        data.markChanged();
        // After markChanged the queue is empty and the balance has fallen by 350; queueing the
        // refunded round again adds nothing.
        data.queueStakeRefund(owner, player, 300, round);
        UUID second = UUID.randomUUID();
        data.queueStakeRefund(owner, player, 0, second);
        // A zero refund does not use up the second round, so its 10 is still paid: 10,000 − 350 −
        // 10 = 9,640 and the player's pending reward is 360.
        data.queueStakeRefund(owner, player, 10, second);
        assertEquals(9640, a.getBalance());
        assertEquals(0, list(data, "StakeRefunds").size());
        assertEquals(360, list(data, "PendingRewards").m_128728_(0).m_128451_("Credits"));
    }

    @Test
    void saveAndLoadKeepAccountsQueuesAndRounds() {
        a.nextChipValue();
        a.upgrade();
        a.applyMarketUpgrade(3);
        a.fundJackpot(57);
        a.recordCustomer();
        a.recordSpin();
        // Balance so far: 10,000 − 5,000 upgrade − 1,500 service 3 − 2 jackpot = 3,498, all of it
        // reserved, with 17 of the 57 carried toward the jackpot.
        a.reserve(3498);
        data.queueStakeRefund(owner, player, 100, round);
        data.queueReward(player, 40);
        CasinoSavedData back = CasinoSavedData.load(data.m_7176_(new CompoundTag()));
        CasinoAccount b = back.getOrCreate(owner);
        // Reservations are not saved: after loading, all 3,498 is available again.
        assertEquals(List.of(3498, 3498, 5, 2, 55, 2, 1, 1, 1), List.of(b.getBalance(), b.getAvailableBalance(), b.getChipValue(),
                b.getLevel(), b.getReputation(), b.getJackpot(), b.getSupplierTier(), b.getTotalCustomers(), b.getTotalSpins()));
        // The carried 17 survived the load, so 3 more fund 1.
        assertEquals(1, b.fundJackpot(3));
        // The refund's round survived too, so queueing it again adds nothing; paying the queue
        // gives 3,498 − 1 − 100 = 3,397 and adds 100 to the 40 reward.
        back.queueStakeRefund(owner, player, 100, round);
        back.markChanged();
        assertEquals(3397, b.getBalance());
        assertEquals(140, list(back, "PendingRewards").m_128728_(0).m_128451_("Credits"));
    }

    @Test
    void loadClampsBadAndMissingValues() {
        UUID other = UUID.randomUUID();
        CompoundTag bad = new CompoundTag(), bare = new CompoundTag(), tag = new CompoundTag();
        bad.m_128362_("Owner", owner);
        bad.m_128405_("Balance", -5);
        bad.m_128405_("Reputation", 150);
        bad.m_128405_("Level", 9);
        bad.m_128405_("ChipValue", 7);
        bad.m_128405_("Plots", 9);
        bad.m_128405_("JackpotCarry", 40);
        bare.m_128362_("Owner", other);
        ListTag accounts = new ListTag();
        accounts.add(bad);
        accounts.add(bare);
        accounts.add(new CompoundTag());
        tag.m_128365_("Accounts", accounts);
        CasinoSavedData d = CasinoSavedData.load(tag);
        // The entry without an Owner is dropped.
        assertEquals(2, list(d, "Accounts").size());
        CasinoAccount x = d.getOrCreate(owner), y = d.getOrCreate(other);
        // Out-of-range values are clamped: balance to 0, reputation to 100, level to 5 and an
        // unknown chip value to 1.
        assertEquals(List.of(0, 100, 5, 1, 817), List.of(x.getBalance(), x.getReputation(), x.getLevel(), x.getChipValue(), x.getMaxFloorTiles()));
        x.addRevenue(100);
        // The stored carry of 40 gives nothing extra: 20 credits fund exactly one.
        assertEquals(1, x.fundJackpot(20));
        // An entry with only an Owner loads the defaults of a new account.
        assertEquals(List.of(10000, 50, 1, 1), List.of(y.getBalance(), y.getReputation(), y.getLevel(), y.getChipValue()));
    }
}
