package com.brilarel.casinomanager.util;

public final class BlackjackRules {
    /**
     * Returns {total, softAces}. An ace counts 11 and drops to 1 while the total is over 21; e.g.
     * 16 plus an ace gives 27, then 17 with no soft ace left.
     */
    public static int[] add(int total, int softAces, int rank) {
        if (rank < 1 || rank > 13) throw new IllegalArgumentException("Card rank");
        total += rank == 1 ? 11 : Math.min(rank, 10);
        if (rank == 1) softAces++;
        while (total > 21 && softAces > 0) {
            total -= 10;
            softAces--;
        }
        return new int[] {total, softAces};
    }

    /**
     * p and d are totals, pc and dc card counts; a two-card 21 is a natural. Returns 4 for a
     * player natural, 3 for a push, 2 for a loss and 1 for a win. A player bust loses before a
     * dealer bust is checked.
     */
    public static int result(int p, int d, int pc, int dc) {
        boolean pn = p == 21 && pc == 2;
        boolean dn = d == 21 && dc == 2;
        if (pn) return dn ? 3 : 4;
        if (dn || p > 21) return 2;
        if (d > 21 || p > d) return 1;
        return p == d ? 3 : 2;
    }
}
