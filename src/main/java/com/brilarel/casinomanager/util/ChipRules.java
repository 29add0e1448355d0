/*
 * Fixed chip denominations and allowed bet sizes, with membership checks and small helpers for
 * prize scaling and chip counts.
 */
package com.brilarel.casinomanager.util;

public final class ChipRules {
    public static final int[] VALUES = {1, 5, 10, 25, 100, 500};
    public static final int[] BETS = {5, 10, 25, 50, 100, 250, 500};
    public static final int[] POKER_BETS = {1, 2, 5, 10, 25, 50, 100, 250, 500};
    public static final int EMERALD_VALUE = 20;

    private ChipRules() {}

    /**
     * Unknown values fall back to 1, the smallest chip.
     */
    public static int validValue(int value) {
        for (int n : VALUES) if (n == value) return n;
        return 1;
    }

    public static boolean validBet(int bet) {
        for (int n : BETS) if (n == bet) return true;
        return false;
    }

    public static boolean validPokerBet(int bet) {
        for (int n : POKER_BETS) if (n == bet) return true;
        return false;
    }

    /**
     * Prizes are quoted for a bet of 5: base 12 with a bet of 25 gives 12 * 25 / 5 = 60, and an
     * invalid bet pays 0.
     */
    public static int scaledPrize(int basePrize, int bet) {
        return validBet(bet) ? basePrize * bet / 5 : 0;
    }

    /**
     * Rounds up: remaining 12 with value 5 gives (12 + 4) / 5 = 3 chips, capped at count.
     */
    public static int take(int remaining, int value, int count) {
        return remaining <= 0 ? 0 : Math.min(count, (remaining + value - 1) / value);
    }
}
