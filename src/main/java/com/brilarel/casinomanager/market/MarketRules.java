/*
 * Pure arithmetic for the market: day numbering, price and demand formulas, the quote encoding
 * shared by client and server, and delivery times.
 */
package com.brilarel.casinomanager.market;

public final class MarketRules {
    public static final int OFFERS = 10;
    public static final int[] LOTS = {1, 2, 4, 8, 16};

    private MarketRules() {}

    public static long day(long gameTime) { return Math.max(0, Math.floorDiv(gameTime, 24_000)); }

    public static int price(int base, int demand, int dailyPercent, int supplierTier) {
        long percent = Math.max(40, 100 + dailyPercent + Math.max(0, Math.min(100, demand)));
        // Rounds up and takes 5% off per supplier tier, capped at tier 2. Example: base 320,
        // demand 20, daily 0, tier 1 gives percent 120 and (320·120·95 + 9_999) / 10_000 = 365.
        long value = ((long) base * percent * (100 - 5 * Math.max(0, Math.min(2, supplierTier))) + 9_999L) / 10_000L;
        return (int) Math.max(1, Math.min(1_000_000L, value));
    }

    public static int nextDemand(int current, int sold, long days) {
        if (days <= 0) return current;
        // Каждый пропущенный день дополнительно снижает спрос.
        long next = (long) current + Math.max(0, sold) * 6 - (sold == 0 ? 8L : 0L) - Math.min(100, days - 1) * 8L;
        return (int) Math.max(0, Math.min(100, next));
    }

    /**
     * Example: token 7, slot 3, lot 2 gives 10_000 + 700 + 15 + 2 = 10_717. slot*5+lot
     * stays under 100 only for slots 0..19.
     */
    public static int buyId(int token, int slot, int lot) {
        return 10_000 + Math.floorMod(token, 1_000_000) * 100 + slot * 5 + lot;
    }

    /**
     * Inverse of buyId: the part below 100 holds slot·5 + lot, and because 100 is a multiple of 5,
     * lot can be read from the whole offset.
     */
    public static int token(int id) { return (id - 10_000) / 100; }
    public static int slot(int id) { return Math.floorMod(id - 10_000, 100) / 5; }
    public static int lot(int id) { return Math.floorMod(id - 10_000, 5); }

    public static int total(int unit, int quantity) {
        return unit <= 0 || quantity <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, (long) unit * quantity);
    }

    public static long deliveryDue(long gameTime, int seconds) {
        // Seconds are clamped to 120..180 and multiplied by 20, e.g. 150 adds 3_000 to gameTime.
        return gameTime + 20L * Math.max(120, Math.min(180, seconds));
    }
}
