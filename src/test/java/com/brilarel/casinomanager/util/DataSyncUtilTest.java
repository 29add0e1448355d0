/*
 * Checks that combine16 puts its first argument in the low 16 bits and its second in the high 16,
 * so 5 and 2 give 2 × 65536 + 5 = 131077. Parts wider than 16 bits are cut: -1 keeps 0xFFFF and
 * 65538 keeps 2.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.DataSyncUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DataSyncUtilTest {
    @Test
    void packsTwoSixteenBitParts() {
        assertEquals(131077, combine16(5, 2));
        assertEquals(5, low16(131077));
        assertEquals(2, high16(131077));
        int full = combine16(0xFFFF, 0xFFFF);
        assertEquals(0xFFFF, low16(full));
        assertEquals(0xFFFF, high16(full));
        int cut = combine16(-1, 65538);
        assertEquals(0xFFFF, low16(cut));
        assertEquals(2, high16(cut));
    }
}
