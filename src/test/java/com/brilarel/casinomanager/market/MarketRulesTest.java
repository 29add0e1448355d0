/*
 * Checks MarketRules' static helpers: day numbers from game time, delivery due times, clamped
 * prices and totals, demand changes per day, and packing a token, offer slot and lot into one buy
 * id.
 */
package com.brilarel.casinomanager.market;

import static com.brilarel.casinomanager.market.MarketRules.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MarketRulesTest {
    @Test
    void daysAndDelivery() {
        // Days are 24,000 ticks long, and negative times map to day 0.
        assertEquals(0, day(23_999));
        assertEquals(1, day(24_000));
        assertEquals(0, day(-30_000));
        // The due time falls 2,400 to 3,600 ticks after creation: 100 + 3,000 = 3,100.
        assertEquals(3_100, deliveryDue(100, 150));
        assertEquals(2_400, deliveryDue(0, 10));
        assertEquals(3_600, deliveryDue(0, 1_000));
    }

    @Test
    void pricesRoundUpWithinTheirClamps() {
        assertEquals(1045, price(1000, 20, -10, 1));
        assertEquals(2, price(1, 1, 0, 0));
        // Results stay between 1 and 1,000,000; for a base of 1,000 these cases land between 400
        // and 2,000.
        assertEquals(400, price(1000, 0, -100, 0));
        assertEquals(2000, price(1000, 500, 0, 0));
        assertEquals(900, price(1000, 0, 0, 5));
        assertEquals(1000, price(1000, -50, 0, -1));
        assertEquals(1, price(0, 0, 0, 0));
        assertEquals(1_000_000, price(2_000_000, 0, 0, 0));
        assertEquals(300, total(100, 3));
        assertEquals(0, total(0, 3) + total(100, -1));
        // total saturates instead of overflowing.
        assertEquals(Integer.MAX_VALUE, total(Integer.MAX_VALUE, 2));
    }

    @Test
    void demandFollowsSalesAndDecaysPerDay() {
        assertEquals(50, nextDemand(50, 3, 0));
        assertEquals(68, nextDemand(50, 3, 1));
        assertEquals(42, nextDemand(50, 0, 1));
        assertEquals(26, nextDemand(50, 0, 3));
        assertEquals(48, nextDemand(50, 1, 2));
        assertEquals(100, nextDemand(95, 5, 1));
        assertEquals(0, nextDemand(5, 0, 2));
    }

    @Test
    void buyIdsRoundTrip() {
        assertEquals(10_717, buyId(7, 3, 2));
        int id = buyId(999_999, OFFERS - 1, LOTS.length - 1);
        assertEquals(999_999, token(id));
        assertEquals(OFFERS - 1, slot(id));
        assertEquals(LOTS.length - 1, lot(id));
        // A negative token packs as 999,999, and slot and lot read back as 0.
        id = buyId(-1, 0, 0);
        assertEquals(999_999, token(id));
        assertEquals(0, slot(id) + lot(id));
    }
}
