/*
 * Tests hand totals and round outcomes: add takes a total, a count of soft aces and a rank 1..13
 * and returns the new pair, while result compares both totals and card counts.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.BlackjackRules.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BlackjackRulesTest {
    @Test
    void acesAreSoftUntilTheHandWouldBust() {
        assertArrayEquals(new int[] {11, 1}, add(0, 0, 1));
        assertArrayEquals(new int[] {12, 1}, add(11, 1, 1));
        assertArrayEquals(new int[] {17, 1}, add(11, 1, 6));
        // A 10 on soft 17 would reach 27, so the ace drops to 1: back to 17, hard.
        assertArrayEquals(new int[] {17, 0}, add(17, 1, 10));
        assertArrayEquals(new int[] {17, 0}, add(16, 0, 1));
        assertArrayEquals(new int[] {10, 0}, add(0, 0, 13));
        // With no soft ace to drop, 30 stays a bust.
        assertArrayEquals(new int[] {30, 0}, add(20, 0, 12));
        assertThrows(IllegalArgumentException.class, () -> add(0, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> add(0, 0, 14));
    }

    @Test
    void naturalsPushesAndBusts() {
        // Codes: 4 a player natural, 3 push, 2 dealer wins, 1 player wins; two cards of 21 are a
        // natural, and when both bust the dealer wins.
        assertEquals(4, result(21, 21, 2, 3));
        assertEquals(3, result(21, 21, 2, 2));
        assertEquals(2, result(21, 21, 3, 2));
        assertEquals(2, result(22, 23, 3, 3));
        assertEquals(1, result(18, 22, 2, 3));
        assertEquals(1, result(19, 18, 3, 2));
        assertEquals(2, result(17, 18, 2, 3));
        assertEquals(3, result(18, 18, 3, 2));
    }
}
