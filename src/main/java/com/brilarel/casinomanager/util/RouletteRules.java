package com.brilarel.casinomanager.util;

import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;

public final class RouletteRules {
    private static final int[] WHEEL = {0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10, 5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26};

    private RouletteRules() {}

    /**
     * Prize for a stake of 5, before ChipRules.scaledPrize: red (0) and black (1) pay 10 (2x),
     * green (2) pays 180 on 0 (36x); anything else pays 0.
     */
    public static int payout(int number, int betType) {
        if (betType == RouletteTableBlockEntity.BET_RED) return RouletteTableBlockEntity.RED.contains(number) ? 10 : 0;
        if (betType == RouletteTableBlockEntity.BET_BLACK) return number >= 1 && number <= 36 && !RouletteTableBlockEntity.RED.contains(number) ? 10 : 0;
        return betType == RouletteTableBlockEntity.BET_GREEN && number == 0 ? 180 : 0;
    }

    /**
     * The number's pocket on a single-zero wheel, counted in wheel order from 0; -1 for a number
     * not on the wheel.
     */
    public static int index(int number) {
        for (int i = 0; i < WHEEL.length; i++) if (WHEEL[i] == number) return i;
        return -1;
    }
}
