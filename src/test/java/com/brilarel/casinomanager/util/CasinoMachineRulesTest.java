/*
 * Tests the machines' shared rules: video poker scoring and holds, dice bet payouts and the deck
 * shuffle. Cards are numbers 0..51 built by hand, and the malformed hands shown score 0 and hold
 * nothing.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.CasinoMachineRules.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CasinoMachineRulesTest {
    // Five cards given as rank (2..14) and suit pairs.
    static int[] hand(int... rs) {
        int[] h = new int[5];
        // Rank 2 with suit 0 gives 0, rank 14 with suit 3 gives 51.
        for (int i = 0; i < 5; i++) h[i] = (rs[2 * i] - 2) * 4 + rs[2 * i + 1];
        return h;
    }

    @Test
    void pokerHandsScoreOnThePaytable() {
        // A royal flush indexes the paytable entry worth 800.
        assertEquals(800, POKER_MULTIPLIERS[poker(hand(10, 0, 11, 0, 12, 0, 13, 0, 14, 0))]);
        assertEquals(8, poker(hand(9, 2, 10, 2, 11, 2, 12, 2, 13, 2)));
        // The ace also plays low, so A-2-3-4-5 of one suit is a straight flush; K-A-2-3-4 below
        // does not wrap.
        assertEquals(8, poker(hand(14, 1, 2, 1, 3, 1, 4, 1, 5, 1)));
        assertEquals(7, poker(hand(6, 0, 6, 1, 6, 2, 6, 3, 9, 0)));
        assertEquals(6, poker(hand(6, 0, 6, 1, 6, 2, 9, 3, 9, 0)));
        assertEquals(5, poker(hand(2, 3, 7, 3, 9, 3, 11, 3, 13, 3)));
        assertEquals(4, poker(hand(14, 1, 2, 0, 3, 1, 4, 2, 5, 3)));
        assertEquals(4, poker(hand(10, 1, 11, 0, 12, 1, 13, 2, 14, 3)));
        assertEquals(0, poker(hand(13, 1, 14, 0, 2, 1, 3, 2, 4, 3)));
        assertEquals(3, poker(hand(4, 0, 4, 1, 4, 2, 9, 3, 12, 0)));
        assertEquals(2, poker(hand(4, 0, 4, 1, 9, 2, 9, 3, 12, 0)));
        // A pair of jacks scores 1, a pair of tens 0.
        assertEquals(1, poker(hand(11, 0, 11, 1, 3, 2, 9, 3, 5, 0)));
        assertEquals(0, poker(hand(10, 0, 10, 1, 3, 2, 9, 3, 5, 0)));
        // Too few cards, a repeated card and a card of 52 all score 0.
        assertEquals(0, poker(new int[] {0, 1, 2, 3}));
        assertEquals(0, poker(new int[] {0, 0, 0, 4, 4}));
        assertEquals(0, poker(new int[] {48, 49, 50, 51, 52}));
    }

    @Test
    void holdsKeepMadeHandsPairsFlushDrawsAndTheHighCard() {
        // A hold mask sets bit i for card i: 0b01010 keeps the two nines.
        assertEquals(0b01010, guestHold(hand(3, 0, 9, 1, 5, 2, 9, 3, 12, 0)));
        assertEquals(31, guestHold(hand(6, 0, 6, 1, 6, 2, 9, 3, 9, 0)));
        assertEquals(31, suggestedHold(hand(2, 3, 7, 3, 9, 3, 11, 3, 13, 3)));
        assertEquals(31, suggestedHold(hand(14, 1, 2, 0, 3, 1, 4, 2, 5, 3)));
        assertEquals(0b01010, suggestedHold(hand(3, 0, 9, 1, 5, 2, 9, 3, 12, 0)));
        // Four of one suit keep cards 0 to 3.
        assertEquals(0b01111, suggestedHold(hand(2, 0, 5, 0, 9, 0, 13, 0, 7, 1)));
        // With no pair or draw, only the queen, the high card, is kept; the all-low hand next
        // keeps nothing.
        assertEquals(0b00010, suggestedHold(hand(3, 1, 12, 2, 5, 1, 8, 3, 10, 1)));
        assertEquals(0, suggestedHold(hand(2, 0, 4, 1, 6, 2, 8, 3, 10, 0)));
        assertEquals(0, suggestedHold(new int[] {0, 1, 2, 3, 60}));
    }

    @Test
    void diceBets() {
        assertEquals(2, diceMultiplier(3, 3, 0));
        assertEquals(0, diceMultiplier(4, 3, 0) + diceMultiplier(4, 3, 1));
        assertEquals(2, diceMultiplier(4, 4, 1));
        assertEquals(0, diceMultiplier(2, 2, 1));
        assertEquals(5, diceMultiplier(4, 3, 2));
        assertEquals(0, diceMultiplier(4, 4, 2));
        assertEquals(5, diceMultiplier(2, 2, 3));
        assertEquals(0, diceMultiplier(2, 3, 3));
        // Dice of 0 or 7 and bet 4 pay nothing.
        assertEquals(0, diceMultiplier(0, 3, 0) + diceMultiplier(7, 1, 1) + diceMultiplier(3, 3, 4));
    }

    @Test
    void deckShufflesEveryPositionFromTheBack() {
        List<Integer> bounds = new ArrayList<>();
        int[] d = deck(Script.random(bounds));
        // With no values scripted the shuffle yields 1, 2, …, 51, 0, and the bounds run from 52
        // down to 2, one draw per position except the first.
        for (int i = 0; i < 52; i++) assertEquals((i + 1) % 52, d[i]);
        assertEquals(51, bounds.size());
        assertEquals(52, bounds.get(0));
        assertEquals(2, bounds.get(50));
    }
}
