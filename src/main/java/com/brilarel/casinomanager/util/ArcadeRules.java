/*
 * Scratch-ticket odds: ticket draws a 3x3 grid of indices into SCRATCH, breaks any row that came
 * out matching, then may overwrite one row with a rolled winning symbol. winningRow and
 * scratchMultiplier read the payout back from that grid.
 */
package com.brilarel.casinomanager.util;

import net.minecraft.util.RandomSource;

public final class ArcadeRules {
    public static final int[] WHEEL = {0, 1, 0, 2, 0, 1, 0, 3};
    public static final int[] SCRATCH = {1, 2, 5, 10, 25, 50};
    public static final int[] SYMBOL_TEXTURES = {5, 6, 4, 3, 2, 0};

    private ArcadeRules() {}

    /**
     * Of the 1000 rolls, 650 give -1 (no win), and then 180, 105, 45, 15, 4 and 1 map to indices 0
     * through 5, so a roll of 990 yields 3.
     */
    public static int scratchSymbol(int roll) {
        if (roll < 0 || roll >= 1000) throw new IllegalArgumentException("roll");
        if (roll < 650) return -1;
        if (roll < 830) return 0;
        if (roll < 935) return 1;
        if (roll < 980) return 2;
        if (roll < 995) return 3;
        if (roll < 999) return 4;
        return 5;
    }

    public static int[] ticket(RandomSource random) {
        int[] tiles = new int[9];
        for (int row = 0; row < 3; row++) {
            int at = row * 3;
            for (int column = 0; column < 3; column++) tiles[at + column] = random.m_188503_(SCRATCH.length);
            // Adding 1 plus a value from 0 to 4, modulo 6, never gives back the same index, so no
            // unforced row wins; for example 2,2,2 with 4 drawn becomes 2,2,1.
            if (tiles[at] == tiles[at + 1] && tiles[at] == tiles[at + 2])
                tiles[at + 2] =
                        (tiles[at + 2] + 1 + random.m_188503_(SCRATCH.length - 1))
                                % SCRATCH.length;
        }
        int symbol = scratchSymbol(random.m_188503_(1000));
        if (symbol >= 0) {
            int row = random.m_188503_(3);
            for (int column = 0; column < 3; column++) tiles[row * 3 + column] = symbol;
        }
        return tiles;
    }

    public static int winningRow(int[] tiles) {
        if (tiles.length != 9) return -1;
        for (int value : tiles) if (value < 0 || value >= SCRATCH.length) return -1;
        for (int row = 0; row < 3; row++)
            if (tiles[row * 3] == tiles[row * 3 + 1] && tiles[row * 3] == tiles[row * 3 + 2])
                return row;
        return -1;
    }

    public static int scratchMultiplier(int[] tiles) {
        int row = winningRow(tiles);
        return row < 0 ? 0 : SCRATCH[tiles[row * 3]];
    }
}
