/*
 * Packs two 16-bit values into one int and back: combine16(0x2345, 0x1) gives 0x12345.
 */
package com.brilarel.casinomanager.util;

public final class DataSyncUtil {
    private DataSyncUtil() {}

    public static int low16(int value) { return value & 0xFFFF; }
    public static int high16(int value) { return value >>> 16 & 0xFFFF; }
    public static int combine16(int low, int high) { return (low & 0xFFFF) | (high & 0xFFFF) << 16; }
}
