/*
 * Tests scratch-card rules: how a roll picks a symbol, how a ticket is drawn with one row forced,
 * and how the first full row sets the multiplier. Script.random records each bound asked for and
 * answers with the listed values.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.ArcadeRules.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArcadeRulesTest {
    @Test
    void scratchOddsPerThousandRolls() {
        int[] counts = new int[7];
        // Symbol −1 shifts to index 0, so counts hold the rolls per symbol from −1 to 5.
        for (int roll = 0; roll < 1000; roll++) counts[scratchSymbol(roll) + 1]++;
        assertArrayEquals(new int[] {650, 180, 105, 45, 15, 4, 1}, counts);
        assertThrows(IllegalArgumentException.class, () -> scratchSymbol(-1));
        assertThrows(IllegalArgumentException.class, () -> scratchSymbol(1000));
    }

    @Test
    void onlyTheForcedRowOfATicketWins() {
        List<Integer> bounds = new ArrayList<>();
        int[] t = ticket(Script.random(bounds, 5, 5, 5, 0, 1, 2, 3, 4, 4, 0, 999, 1));
        // Nine cells are drawn under 6 (one under 5), then a roll under 1,000 and a row under 3.
        assertEquals(List.of(6, 6, 6, 5, 6, 6, 6, 6, 6, 6, 1000, 3), bounds);
        // Roll 999 gives symbol 5, which fills row 1, the row the last draw chose.
        assertArrayEquals(new int[] {5, 5, 0, 5, 5, 5, 4, 4, 0}, t);
        assertEquals(1, winningRow(t));
        assertEquals(50, scratchMultiplier(t));
        // Roll 649 is the last that gives −1, so no row is forced and the ticket pays 0.
        t = ticket(Script.random(new ArrayList<>(), 2, 2, 2, 4, 1, 1, 1, 0, 3, 3, 0, 649));
        assertArrayEquals(new int[] {2, 2, 1, 1, 1, 2, 3, 3, 0}, t);
        assertEquals(0, scratchMultiplier(t));
    }

    @Test
    void firstFullRowPaysItsSymbol() {
        assertEquals(1, winningRow(new int[] {0, 1, 2, 3, 3, 3, 4, 4, 4}));
        assertEquals(10, scratchMultiplier(new int[] {0, 1, 2, 3, 3, 3, 4, 4, 4}));
        assertEquals(1, scratchMultiplier(new int[] {0, 1, 2, 3, 4, 5, 0, 0, 0}));
        assertEquals(-1, winningRow(new int[] {0, 0, 0, 1, 1, 1, 2, 2}));
        // A −1 cell makes the ticket pay 0 although row 0 is full.
        assertEquals(0, scratchMultiplier(new int[] {0, 0, 0, 1, 1, -1, 2, 2, 2}));
    }
}
