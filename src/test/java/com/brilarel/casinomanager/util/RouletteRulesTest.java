/*
 * Checks that payout(number, bet) is nonzero only when the bet matches: 10 for the colour bets on
 * 19 and 20, and 180 for the green bet on 0.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.RouletteRules.payout;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RouletteRulesTest {
    @Test
    void eachBetPaysOnlyOnItsNumbers() {
        // Bets red (0), black (1), green (2) on red 19, black 20 and 0.
        assertEquals(List.of(10, 0, 0, 0, 10, 0, 0, 0, 180), List.of(payout(19, 0), payout(19, 1), payout(19, 2),
                payout(20, 0), payout(20, 1), payout(20, 2), payout(0, 0), payout(0, 1), payout(0, 2)));
    }
}
