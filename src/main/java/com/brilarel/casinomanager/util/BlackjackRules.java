package com.brilarel.casinomanager.util;

import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;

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
     * Takes both hands' totals and card counts; a two-card 21 is a natural. Returns the table's
     * RESULT_BLACKJACK for a player natural, RESULT_PUSH for a push, RESULT_LOSE for a loss and
     * RESULT_WIN for a win. A player bust loses before a dealer bust is checked.
     */
    public static int result(int playerTotal, int dealerTotal, int playerCards, int dealerCards) {
        boolean playerNatural = playerTotal == 21 && playerCards == 2;
        boolean dealerNatural = dealerTotal == 21 && dealerCards == 2;
        if (playerNatural) return dealerNatural ? BlackjackTableBlockEntity.RESULT_PUSH : BlackjackTableBlockEntity.RESULT_BLACKJACK;
        if (dealerNatural || playerTotal > 21) return BlackjackTableBlockEntity.RESULT_LOSE;
        if (dealerTotal > 21 || playerTotal > dealerTotal) return BlackjackTableBlockEntity.RESULT_WIN;
        return playerTotal == dealerTotal ? BlackjackTableBlockEntity.RESULT_PUSH : BlackjackTableBlockEntity.RESULT_LOSE;
    }
}
