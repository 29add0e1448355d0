/*
 * Tests chip rules: accepted chip values and bets, prizes scaled from a 5 bet, and how many chips
 * cover an amount.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.ChipRules.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChipRulesTest {
    @Test
    void denominationsAndBets() {
        assertEquals(25, validValue(25));
        assertEquals(500, validValue(500));
        // Unknown values fall back to 1.
        assertEquals(1, validValue(0));
        assertEquals(1, validValue(7));
        assertTrue(validBet(5) && validBet(500));
        assertFalse(validBet(1) || validBet(0) || validBet(20));
        assertTrue(validPokerBet(1) && validPokerBet(2));
        assertFalse(validPokerBet(3) || validPokerBet(1000));
    }

    @Test
    void prizesScaleAndChipsCoverTheRest() {
        // Prizes scale from a 5 bet: 12 × 25 / 5 = 60; a bet that is not valid scales to 0.
        assertEquals(60, scaledPrize(12, 25));
        assertEquals(12, scaledPrize(12, 5));
        assertEquals(0, scaledPrize(12, 7));
        // 12 at chip value 5 needs 3 chips, rounded up, and the last argument caps the count, as 2
        // does below.
        assertEquals(3, take(12, 5, 10));
        assertEquals(2, take(10, 5, 10));
        assertEquals(2, take(12, 5, 2));
        assertEquals(0, take(0, 5, 10));
        assertEquals(0, take(-4, 1, 10));
    }
}
