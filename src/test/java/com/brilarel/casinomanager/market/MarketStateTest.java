/*
 * Tests the daily market: refresh builds ten offers from the day, owner and its other arguments;
 * recordBuy counts sales that change demand at the next refresh; save and load round-trip offers,
 * sales, advertising and orders, while load drops or clamps bad entries. offers reduces each offer
 * to product, price, base and stock so whole markets can be compared.
 */
package com.brilarel.casinomanager.market;

import static org.junit.jupiter.api.Assertions.*;

import com.brilarel.casinomanager.market.MarketState.Offer;
import com.brilarel.casinomanager.market.MarketState.Order;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class MarketStateTest {
    static final UUID OWNER = new UUID(1, 2);

    static List<List<Integer>> offers(MarketState m) {
        return m.offers.stream().map(o -> List.of(o.product, o.price, o.base, o.stock)).toList();
    }

    @Test
    void refreshBuildsTenOffersOncePerDay() {
        MarketState m = new MarketState();
        assertTrue(m.refresh(5, OWNER, 42, 1));
        int[] suppliers = {0, 0, 3, 3, 4, 1, 1, 2};
        Set<Integer> seen = new HashSet<>();
        assertEquals(MarketRules.OFFERS, m.offers.size());
        for (int i = 0; i < m.offers.size(); i++) {
            Offer o = m.offers.get(i);
            MarketCatalog.Product p = MarketCatalog.product(o.product);
            // Products never repeat, and only the first offer is a bulk product.
            assertTrue(seen.add(o.product) && p.bulk() == (i == 0), "offer " + i);
            if (i == 0) {
                // The bulk offer's base is priced with the last refresh argument, and its price
                // lies 30% to 35% below the base.
                assertEquals(MarketRules.price(p.basePrice(), 0, 0, 1), o.base);
                assertTrue(o.price <= MarketRules.price(p.basePrice(), 0, -30, 1) && o.price >= MarketRules.price(p.basePrice(), 0, -35, 1));
                continue;
            }
            // Offers 1 to 8 follow a fixed supplier order; the ninth is not checked.
            if (i < 9) assertEquals(suppliers[i - 1], p.supplier(), "offer " + i);
            assertEquals(p.basePrice(), o.base);
            // The other offers keep the catalogue base and are priced from 25% below to 15% above
            // it.
            assertTrue(o.price >= MarketRules.price(p.basePrice(), 0, -25, 1) && o.price <= MarketRules.price(p.basePrice(), 0, 15, 1));
            int low = p.supplier() == 2 ? 1 : p.stock();
            // Stock lies between the catalogue stock (1 for supplier 2) and that stock + 2, both
            // capped at 16.
            assertTrue(o.stock >= Math.min(16, low) && o.stock <= Math.min(16, p.stock() + 2), "stock " + i);
        }
        List<List<Integer>> first = offers(m);
        // Refreshing on the same or an earlier day returns false and changes nothing.
        assertFalse(m.refresh(5, OWNER, 42, 1) || m.refresh(4, OWNER, 42, 1));
        assertEquals(first, offers(m));
        MarketState twin = new MarketState();
        twin.refresh(5, OWNER, 42, 1);
        // A separate market given the same arguments builds equal offers.
        assertEquals(first, offers(twin));
        m.offers.clear();
        // Emptied offers let the same day refresh again, but an earlier day is still refused.
        assertFalse(m.refresh(4, OWNER, 42, 1));
        assertTrue(m.refresh(5, OWNER, 42, 1));
        assertTrue(m.refresh(6, OWNER, 42, 1));
        assertNotEquals(first, offers(m));
    }

    @Test
    void salesRaiseDemandAtTheNextDayAndIdleDaysLowerIt() {
        MarketState m = new MarketState();
        m.refresh(5, OWNER, 42, 0);
        m.recordBuy(3, 10);
        m.recordBuy(4, 500);
        m.deliveredToday = 3;
        // Sales are capped at 100 per product: 500 saves as 100.
        assertEquals(100, m.save().m_128465_("Sold")[4]);
        m.refresh(6, OWNER, 42, 0);
        int[] demand = m.save().m_128465_("Demand");
        // On the next day product 3's 10 sales lift demand to 60 and product 4's to 100, while
        // sales and the delivery count reset to 0.
        assertEquals(List.of(60, 100, 0, 0), List.of(demand[3], demand[4], demand[5], m.deliveredToday));
        assertEquals(0, m.save().m_128465_("Sold")[3]);
        m.refresh(8, OWNER, 42, 0);
        // Two idle days lower 60 to 44.
        assertEquals(44, m.save().m_128465_("Demand")[3]);
    }

    @Test
    void saveAndLoadKeepTheMarket() {
        MarketState m = new MarketState();
        m.refresh(5, OWNER, 42, 2);
        m.offers.get(2).stock = 0;
        m.recordBuy(7, 4);
        m.adEndDay = 9;
        m.adPercent = 20;
        Order order = new Order(UUID.randomUUID(), 2, 16, 500, 100, 3100, "minecraft:overworld", 77L);
        order.blocked = true;
        m.orders.add(order);
        MarketState b = MarketState.load(m.save());
        assertEquals(offers(m), offers(b));
        assertEquals(List.of(5L, 5), List.of(b.day, b.token()));
        // The advertisement applies through day 8 and has ended on its end day 9.
        assertEquals(List.of(20, 0), List.of(b.advertisement(8), b.advertisement(9)));
        assertEquals(4, b.save().m_128465_("Sold")[7]);
        Order o = b.orders.get(0);
        // Every order field, blocked included, survives the round trip.
        assertEquals(List.of(order.id, 2, 16, 500, 100L, 3100L, "minecraft:overworld", 77L, true),
                List.of(o.id, o.product, o.amount, o.cost, o.created, o.due, o.dimension, o.terminal, o.blocked));
    }

    @Test
    void loadDropsAndClampsBadEntries() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Day", -7);
        tag.m_128405_("AdPercent", 99);
        tag.m_128385_("Demand", new int[] {150, 60, -4});
        tag.m_128385_("Sold", new int[] {500});
        ListTag offers = new ListTag(), orders = new ListTag();
        for (int i = 0; i < 12; i++) {
            CompoundTag o = new CompoundTag();
            o.m_128405_("Product", i == 0 ? MarketCatalog.PRODUCTS.size() : 1);
            o.m_128405_("Price", i == 1 ? 0 : 10);
            o.m_128405_("Stock", 40);
            offers.add(o);
        }
        UUID id = UUID.randomUUID();
        int[][] rows = {{1, 1, 50, 20}, {1, 2, 50, 20}, {1, 0, 0, 0}, {1, 1025, 0, 0}, {MarketCatalog.PRODUCTS.size(), 1, 0, 0}, {0, 1, -9, 0}};
        for (int i = 0; i < 20; i++) {
            int[] r = i < rows.length ? rows[i] : rows[5];
            CompoundTag o = new CompoundTag();
            o.m_128362_("Id", i < 2 ? id : UUID.randomUUID());
            o.m_128405_("Product", r[0]);
            o.m_128405_("Amount", r[1]);
            o.m_128356_("Created", r[2]);
            o.m_128356_("Due", r[3]);
            orders.add(o);
        }
        tag.m_128365_("Offers", offers);
        tag.m_128365_("Orders", orders);
        MarketState m = MarketState.load(tag);
        // Day −7 loads as −1 with the token at 999,999, and a 99% advertisement is capped at 30.
        assertEquals(List.of(-1L, 999_999, 30), List.of(m.day, m.token(), m.advertisement(Long.MIN_VALUE)));
        int[] demand = m.save().m_128465_("Demand");
        // Demand is resized to the catalogue and clamped to 0..100; sold 500 becomes 100.
        assertEquals(List.of(MarketCatalog.PRODUCTS.size(), 100, 60, 0, 100), List.of(demand.length, demand[0], demand[1], demand[2], m.save().m_128465_("Sold")[0]));
        // Only eight of the twelve entries remain; the first has base 140 though none was stored,
        // and its stock of 40 is cut to 16.
        assertEquals(8, m.offers.size());
        assertEquals(List.of(1, 10, 140, 16), offers(m).get(0));
        // Twelve of the twenty orders remain.
        assertEquals(12, m.orders.size());
        Order a = m.orders.get(0), b = m.orders.get(1);
        // The first keeps amount 1, and its due, earlier than its creation, is raised to 50; the
        // second has creation and due of 0.
        assertEquals(List.of(id, 1, 50L, 50L, 0L, 0L), List.of(a.id, a.amount, a.created, a.due, b.created, b.due));
        m.refresh(5, OWNER, 42, 0);
        // The first refresh after this load leaves product 1's demand at 60.
        assertEquals(60, m.save().m_128465_("Demand")[1]);
    }
}
