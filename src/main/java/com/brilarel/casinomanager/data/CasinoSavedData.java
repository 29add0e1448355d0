/*
 * Stores casino accounts keyed by owner, rewards waiting for players, stake refunds owed by an
 * owner to a player, and the round ids already refunded, all in one saved-data instance. Refunds
 * move in two steps: queued per (owner, player) pair, then paid from the owner's account when its
 * available balance allows, at which point they become pending rewards that the player later
 * claims as chips. Each mutating method calls m_77762_ so the change is written by m_7176_, and
 * load reads back the same keys with each numeric field clamped to its allowed range.
 * CasinoAccount holds the per-owner money, reservation, jackpot, upgrade and statistics state,
 * with most sums saturating at Integer.MAX_VALUE instead of wrapping.
 */
package com.brilarel.casinomanager.data;

import com.brilarel.casinomanager.util.ChipRules;
import com.brilarel.casinomanager.util.ChipWallet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

public class CasinoSavedData extends SavedData {
    private static final String DATA_NAME = "casinomanager_accounts";

    private final Map<UUID, CasinoAccount> accounts = new HashMap<>();
    private final Map<UUID, Integer> pendingRewards = new HashMap<>();
    private record Refund(UUID owner, UUID player) {}
    /**
     * Unpaid refunds per owner and player pair; an entry stays until the owner can cover the full
     * amount at once.
     */
    private final Map<Refund, Integer> refunds = new HashMap<>();
    /**
     * Round ids seen by the round-aware queueStakeRefund, used to refund each round at most once.
     */
    private final Set<UUID> refundedRounds = new HashSet<>();

    /**
     * Storage is looked up through anyLevel.m_7654_().m_129783_() rather than anyLevel itself,
     * with load and the constructor supplied as the two ways to produce the instance under
     * DATA_NAME.
     */
    public static CasinoSavedData get(final ServerLevel anyLevel) {
        ServerLevel overworld = anyLevel.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(CasinoSavedData::load,
                CasinoSavedData::new, DATA_NAME);
    }

    /**
     * A missing account is created with the field defaults (balance 10000, reputation 50, level 1)
     * and counts as a change.
     */
    public CasinoAccount getOrCreate(final UUID owner) {
        CasinoAccount account = this.accounts.get(owner);
        if (account == null) {
            account = new CasinoAccount();
            this.accounts.put(owner, account);
            this.m_77762_();
        }
        return account;
    }

    /**
     * Gives pending refunds another chance to be paid, since the caller has typically just changed
     * an account balance.
     */
    public void markChanged() {
        this.processRefunds();
        this.m_77762_();
    }

    /**
     * Amounts for the same pair accumulate with saturation, e.g. 7 queued twice becomes 14, and an
     * immediate payment attempt follows.
     */
    public void queueStakeRefund(final UUID owner, final UUID player, final int amount) {
        if (amount <= 0) return;
        this.refunds.merge(new Refund(owner, player), amount,
                (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
        this.processRefunds();
        this.m_77762_();
    }

    public void queueStakeRefund(final UUID owner, final UUID player, final int amount,
                                 final UUID round) {
        // Because of short-circuiting, a non-positive amount returns before the round is recorded;
        // a positive amount records the round even if the refund cannot be paid yet, and a
        // repeated round is ignored.
        if (amount <= 0 || !this.refundedRounds.add(round)) return;
        this.queueStakeRefund(owner, player, amount);
    }

    /** Pays queued stake refunds from the owner's account once funds are available and queues them as player rewards. */
    private void processRefunds() {
        var iterator = this.refunds.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            // Each refund is paid whole or not at all; payPrize also adds the amount to the
            // owner's todayPayouts, and getOrCreate may create the owner's account here.
            if (this.getOrCreate(entry.getKey().owner()).payPrize(entry.getValue())) {
                this.queueReward(entry.getKey().player(), entry.getValue());
                iterator.remove();
                this.m_77762_();
            }
        }
    }

    public void queueReward(final UUID player, final int credits) {
        if (credits <= 0) return;
        // Saturating addition avoids overflow.
        this.pendingRewards.merge(player, credits,
                (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
        this.m_77762_();
    }

    /**
     * Refunds are processed first so any that became payable reach the player in this same claim.
     */
    public void claimReward(final Player player) {
        this.processRefunds();
        // The whole pending amount is removed and given at once, so a second claim with nothing
        // queued does nothing.
        Integer credits = this.pendingRewards.remove(player.m_20148_());
        if (credits != null) {
            ChipWallet.give(player, credits, 500);
            this.m_77762_();
        }
    }

    /**
     * Entries without an Owner are skipped, and every field is clamped, so a damaged tag still
     * yields a consistent account.
     */
    public static CasinoSavedData load(final CompoundTag tag) {
        CasinoSavedData data = new CasinoSavedData();
        ListTag list = tag.m_128437_("Accounts", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (!entry.m_128403_("Owner")) continue;
            CasinoAccount account = new CasinoAccount();
            // Balance and Reputation have explicit fallbacks (10000 and 50) when the key check
            // fails, while the other ints fall back to whatever m_128451_ returns, then pass
            // through the clamps.
            account.balance = entry.m_128441_("Balance")
                    ? Math.max(0, entry.m_128451_("Balance"))
                    : 10000;
            account.jackpot = Math.max(0, entry.m_128451_("Jackpot"));
            // Carry is kept in 0..19 to match the modulo-20 rule in fundJackpot; a stored 25 loads
            // as 19.
            account.jackpotCarry = Math.max(0, Math.min(19,
                    entry.m_128451_("JackpotCarry")));
            account.reputation = entry.m_128441_("Reputation")
                    ? Math.max(0, Math.min(100, entry.m_128451_("Reputation"))) : 50;
            account.chipValue = ChipRules.validValue(entry.m_128441_("ChipValue")
                    ? entry.m_128451_("ChipValue") : 1);
            account.supplierTier = Math.max(0, Math.min(2, entry.m_128451_("SupplierTier")));
            account.storageTier = Math.max(0, Math.min(2, entry.m_128451_("StorageTier")));
            account.facilitiesTier = Math.max(0, Math.min(3, entry.m_128451_("FacilitiesTier")));
            account.plots = Math.max(0, Math.min(3, entry.m_128451_("Plots")));
            account.premium = entry.m_128471_("Premium");
            account.vip = entry.m_128471_("Vip");
            // Level is forced into 1..5, so a missing or zero value loads as level 1.
            account.level = Math.max(1, Math.min(5, entry.m_128451_("Level")));
            account.todayRevenue = entry.m_128451_("TodayRevenue");
            account.todayPayouts = entry.m_128451_("TodayPayouts");
            account.totalCustomers = entry.m_128451_("TotalCustomers");
            account.totalSpins = entry.m_128451_("TotalSpins");
            data.accounts.put(entry.m_128342_("Owner"), account);
        }
        ListTag rewards = tag.m_128437_("PendingRewards", 10);
        for (int i = 0; i < rewards.size(); i++) {
            CompoundTag entry = rewards.m_128728_(i);
            // Rewards and refunds with non-positive credits are dropped on load.
            if (entry.m_128403_("Player") && entry.m_128451_("Credits") > 0) {
                data.pendingRewards.put(entry.m_128342_("Player"), entry.m_128451_("Credits"));
            }
        }
        ListTag pendingRefunds = tag.m_128437_("StakeRefunds", 10);
        for (int i = 0; i < pendingRefunds.size(); i++) {
            CompoundTag entry = pendingRefunds.m_128728_(i);
            if (entry.m_128403_("Owner") && entry.m_128403_("Player") && entry.m_128451_("Credits") > 0) {
                data.refunds.put(new Refund(entry.m_128342_("Owner"), entry.m_128342_("Player")),
                        entry.m_128451_("Credits"));
            }
        }
        ListTag refundedRounds = tag.m_128437_("RefundedRounds", 10);
        for (int i = 0; i < refundedRounds.size(); i++) {
            CompoundTag entry = refundedRounds.m_128728_(i);
            if (entry.m_128403_("Round")) data.refundedRounds.add(entry.m_128342_("Round"));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        ListTag list = new ListTag();
        this.accounts.forEach((owner, account) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", owner);
            entry.m_128405_("Balance", account.balance);
            entry.m_128405_("Jackpot", account.jackpot);
            entry.m_128405_("JackpotCarry", account.jackpotCarry);
            entry.m_128405_("ChipValue", account.chipValue);
            entry.m_128405_("SupplierTier", account.supplierTier);
            entry.m_128405_("StorageTier", account.storageTier);
            entry.m_128405_("FacilitiesTier", account.facilitiesTier);
            entry.m_128405_("Plots", account.plots);
            entry.m_128379_("Premium", account.premium);
            entry.m_128379_("Vip", account.vip);
            entry.m_128405_("Reputation", account.reputation);
            entry.m_128405_("Level", account.level);
            entry.m_128405_("TodayRevenue", account.todayRevenue);
            entry.m_128405_("TodayPayouts", account.todayPayouts);
            entry.m_128405_("TotalCustomers", account.totalCustomers);
            entry.m_128405_("TotalSpins", account.totalSpins);
            list.add(entry);
        });
        tag.m_128365_("Accounts", list);

        ListTag rewards = new ListTag();
        this.pendingRewards.forEach((player, credits) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", player);
            entry.m_128405_("Credits", credits);
            rewards.add(entry);
        });
        tag.m_128365_("PendingRewards", rewards);
        ListTag pendingRefunds = new ListTag();
        this.refunds.forEach((refund, credits) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", refund.owner());
            entry.m_128362_("Player", refund.player());
            entry.m_128405_("Credits", credits);
            pendingRefunds.add(entry);
        });
        tag.m_128365_("StakeRefunds", pendingRefunds);
        ListTag rounds = new ListTag();
        this.refundedRounds.forEach(uuid -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Round", uuid);
            rounds.add(entry);
        });
        tag.m_128365_("RefundedRounds", rounds);
        return tag;
    }

    public static final class CasinoAccount {
        private int balance = 10000;
        private int chipValue = 1;
        /**
         * Credits held back from spending; only getAvailableBalance, reserve, release and canCover
         * read or change it.
         */
        private int reserved;
        private int jackpot;
        private int jackpotCarry;
        private int supplierTier;
        private int storageTier;
        private int facilitiesTier;
        private int plots;
        private boolean premium;
        private boolean vip;
        private int reputation = 50;
        private int level = 1;
        private int todayRevenue;
        private int todayPayouts;
        private int totalCustomers;
        private int totalSpins;

        /**
         * Negative inputs count as zero, and the sum is capped at Integer.MAX_VALUE.
         */
        private static int addSafe(final int left, final int right) {
            return (int) Math.min(Integer.MAX_VALUE,
                    (long) Math.max(0, left) + Math.max(0, right));
        }

        public int getBalance() { return this.balance; }
        /**
         * The incoming stake counts toward cover: balance 100, reserved 30, stake 10 and prize 80
         * give 110 - 30 = 80, which is enough.
         */
        public boolean canCover(final int stake, final int prize) {
            return stake >= 0 && prize >= 0 && Math.min(Integer.MAX_VALUE, (long) this.balance + stake)
                    - this.reserved >= prize;
        }
        public int getAvailableBalance() { return Math.max(0, this.balance - this.reserved); }
        public int getJackpot() { return this.jackpot; }
        /**
         * Example: carry 15 and stake 47 give credit 62, an award of 3 taken from the balance, and
         * a new carry of 2; stake 10 with carry 0 awards nothing and leaves carry 10.
         */
        public int fundJackpot(final int stake) {
            if (stake <= 0) return 0;
            // One credit of every twenty staked moves into the jackpot; the remainder carries over.
            long credit = (long) this.jackpotCarry + stake;
            int award = (int) Math.min(credit / 20L,
                    Integer.MAX_VALUE - (long) this.jackpot);
            // When the balance cannot cover the award, 0 is returned and the carry stays as it
            // was, so that stake adds nothing to it.
            if (award > 0 && !this.spend(award)) return 0;
            this.jackpotCarry = (int) (credit % 20L);
            this.jackpot += award;
            return award;
        }
        /**
         * The balance is not touched because the jackpot credits already left it in fundJackpot;
         * the claim counts only as a payout.
         */
        public int claimJackpot(final int limit) {
            int award = Math.min(this.jackpot, Math.max(0, limit));
            this.jackpot -= award;
            this.todayPayouts = addSafe(this.todayPayouts, award);
            return award;
        }
        public int getChipValue() { return this.chipValue; }
        /**
         * Cycles 1, 5, 10, 25, 100 and back to 1; any value not in the list resets to 1.
         */
        public void nextChipValue() {
            int[] values = {1, 5, 10, 25, 100};
            for (int i = 0; i < values.length; i++) {
                if (values[i] == this.chipValue) {
                    this.chipValue = values[(i + 1) % values.length];
                    return;
                }
            }
            this.chipValue = 1;
        }
        /**
         * Only unreserved balance can be reserved, so reservations never exceed the balance they
         * were taken from.
         */
        public boolean reserve(final int credits) {
            if (credits <= 0 || this.getAvailableBalance() < credits) return false;
            this.reserved += credits;
            return true;
        }
        /**
         * Releasing more than is reserved floors at zero.
         */
        public void release(final int credits) {
            this.reserved = Math.max(0, this.reserved - Math.max(0, credits));
        }
        public int getReputation() { return this.reputation; }
        public int getLevel() { return this.level; }
        public int getTodayRevenue() { return this.todayRevenue; }
        public int getTodayPayouts() { return this.todayPayouts; }
        public int getTotalCustomers() { return this.totalCustomers; }
        public int getTotalSpins() { return this.totalSpins; }

        /**
         * Example: level 3 with VIP gives 2 + 6 + 4 = 12 guests.
         */
        public int getGuestCapacity() { return 2 + this.level * 2 + (this.vip ? 4 : 0); }

        /**
         * Level 5 and any other unmatched level take 625; each plot adds 64, e.g. level 2 with one
         * plot gives 208.
         */
        public int getMaxFloorTiles() {
            int base = switch (this.level) {
                case 1 -> 64;
                case 2 -> 144;
                case 3 -> 256;
                case 4 -> 400;
                default -> 625;
            };
            return base + this.plots * 64;
        }
        public int getSupplierTier() { return this.supplierTier; }
        public int getStorageTier() { return this.storageTier; }
        public int getFacilitiesTier() { return this.facilitiesTier; }
        public int getPlots() { return this.plots; }
        public boolean hasPremium() { return this.premium; }
        public boolean hasVip() { return this.vip; }
        /**
         * Grows 4, 8, 12 with storage tier 0 to 2.
         */
        public int getOrderCapacity() { return 4 + this.storageTier * 4; }
        /**
         * Example: level 2, facilities tier 1 and VIP give 50 + 50 + 15 + 25 = 140.
         */
        public int getMaintenanceCost() {
            return 50 + 25 * this.level + 15 * this.facilitiesTier + (this.vip ? 25 : 0);
        }
        /** Price of a market service; 0 when it is unavailable. */
        public int marketServiceCost(final int id) {
            return switch (id) {
                case 0 -> 5_000;
                case 1 -> 25_000;
                // Premium needs level 4 or more and is offered once; tiered services return 0 at
                // their cap, e.g. storage tier 1 costs 5,000 and plots at 2 cost 16,000.
                case 2 -> (this.premium || this.level < 4) ? 0 : 50_000;
                case 3 -> this.supplierTier >= 2 ? 0 : this.supplierTier == 0 ? 1_500 : 4_000;
                case 4 -> this.storageTier >= 2 ? 0 : 2_500 * (this.storageTier + 1);
                case 5 -> this.plots >= 3 ? 0 : 8_000 + 4_000 * this.plots;
                case 6 -> this.facilitiesTier >= 3 ? 0 : 5_000 * (this.facilitiesTier + 1);
                case 7 -> (this.vip || this.level < 3) ? 0 : 20_000;
                case 8 -> 2_200;
                case 9 -> 250;
                default -> 0;
            };
        }
        public boolean applyMarketUpgrade(final int id) {
            int cost = this.marketServiceCost(id);
            // Only ids 2 to 7 are upgrades; the range and cost checks come before spend, so a
            // rejected or capped id costs nothing.
            if (id < 2 || id > 7 || cost <= 0 || !this.spend(cost)) return false;
            switch (id) {
                case 2 -> this.premium = true;
                case 3 -> this.supplierTier++;
                case 4 -> this.storageTier++;
                case 5 -> this.plots++;
                case 6 -> this.facilitiesTier++;
                case 7 -> this.vip = true;
            }
            return true;
        }
        /**
         * Example: level 3 costs 15,000 to reach level 4; level 5 has no further upgrade.
         */
        public int getUpgradeCost() {
            return this.level >= 5 ? 0 : 5000 * this.level;
        }

        public void addRevenue(final int amount) {
            if (amount <= 0) return;
            this.balance = addSafe(this.balance, amount);
            this.todayRevenue = addSafe(this.todayRevenue, amount);
        }

        /**
         * A non-positive amount succeeds without change, unlike spend, which rejects it; reserved
         * credits cannot be paid out.
         */
        public boolean payPrize(final int amount) {
            if (amount <= 0) return true;
            if (this.getAvailableBalance() < amount) return false;
            this.balance -= amount;
            this.todayPayouts = addSafe(this.todayPayouts, amount);
            return true;
        }

        public boolean spend(final int amount) {
            if (amount <= 0 || this.getAvailableBalance() < amount) return false;
            this.balance -= amount;
            return true;
        }

        /**
         * Each level gained also adds 5 reputation, capped at 100.
         */
        public boolean upgrade() {
            int cost = this.getUpgradeCost();
            if (this.level >= 5 || cost <= 0 || this.getAvailableBalance() < cost) return false;
            this.balance -= cost;
            this.level++;
            this.reputation = Math.min(100, this.reputation + 5);
            return true;
        }

        public void recordCustomer() { this.totalCustomers = addSafe(this.totalCustomers, 1); }
        public void recordSpin() { this.totalSpins = addSafe(this.totalSpins, 1); }
        /**
         * Reputation stays within 0..100, the same range load enforces.
         */
        public void adjustReputation(final int delta) {
            this.reputation = Math.max(0, Math.min(100, this.reputation + delta));
        }
    }

}
