/*
 * Holds one owner's daily market: priced offers, pending delivery orders, per-product demand and
 * sales counters, and advertising and delivery bookkeeping, all written to and read from NBT.
 * refresh rolls the market to a new day. It feeds each product's sales into
 * MarketRules.nextDemand, clears the counters, then rebuilds the offers from a Random seeded by
 * world seed, owner and day. recordBuy fills the sales counters between refreshes, so the demand
 * and sales arrays have to keep the catalog's length. load clamps stored values back into the
 * ranges the rest of the class produces.
 */
package com.brilarel.casinomanager.market;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class MarketState {

    /**
     * price is the asking price of one unit. base is the catalog base price, or for the bulk offer
     * its zero-variation price. stock is the only field that changes.
     */
    public static final class Offer {
        public final int product;
        public final int price;
        public final int base;
        public int stock;

        public Offer(int product, int price, int base, int stock) {
            this.product = product;
            this.price = price;
            this.base = base;
            this.stock = stock;
        }
    }

    /**
     * A pending delivery. Id, product, amount, cost and both times are fixed once built, while
     * dimension, terminal and blocked can be changed in place. Orders rebuilt by load have an
     * amount of 1..1,024 and a due no earlier than created.
     */
    public static final class Order {
        public final UUID id;
        public final int product;
        public final int amount;
        public final int cost;
        public final long created;
        public final long due;
        public String dimension;
        public long terminal;
        public boolean blocked;

        public Order(
                UUID id,
                int product,
                int amount,
                int cost,
                long created,
                long due,
                String dimension,
                long terminal
        ) {
            this.id = id;
            this.product = product;
            this.amount = amount;
            this.cost = cost;
            this.created = created;
            this.due = due;
            this.dimension = dimension;
            this.terminal = terminal;
        }
    }

    /**
     * -1 means no refresh has run yet; refresh then counts zero elapsed days, and token maps it to
     * 999,999.
     */
    public long day = -1;
    public long lastMaintenanceDay = -1;
    public long adEndDay;
    public int adPercent;
    /**
     * Reset to 0 by every refresh that rebuilds the offers.
     */
    public int deliveredToday;
    public int lastDeliveredProduct = -1;
    public int lastDeliveredAmount;
    public final List<Offer> offers = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /**
     * Indexed by catalog product id; load pads or truncates it to the catalog size and clamps each
     * entry to 0..100.
     */
    private int[] demand = new int[MarketCatalog.PRODUCTS.size()];
    /**
     * Units bought since the last refresh, capped at 100 by recordBuy; refresh folds them into
     * demand and then zeroes them.
     */
    private int[] sold = new int[demand.length];

    /**
     * Returns false with no change when offers already exist for a day at or after currentDay, or
     * when currentDay is before the stored day. An empty offer list on the current day is rebuilt
     * with zero elapsed days. Example: day 4 with offers and currentDay 4 gives false; currentDay
     * 6 rebuilds with elapsed 2 and returns true.
     */
    public boolean refresh(long currentDay, UUID owner, long worldSeed, int supplyTier) {
        if (currentDay <= day && !offers.isEmpty()) {
            return false;
        }
        if (currentDay < day) {
            return false;
        }

        long elapsed = day < 0 ? 0 : currentDay - day;

        // Demand is advanced before add runs because add prices each offer from the updated
        // demand.
        for (int product = 0; product < demand.length; product++) {
            demand[product] = MarketRules.nextDemand(demand[product], sold[product], elapsed);
            sold[product] = 0;
        }

        day = currentDay;
        deliveredToday = 0;
        offers.clear();

        // Seeding from the world seed, owner and day gives the same sequence for the same inputs.
        // The offers then repeat as long as demand and the catalog are unchanged.
        long seed = worldSeed
                ^ owner.getMostSignificantBits()
                ^ Long.rotateLeft(owner.getLeastSignificantBits(), 17)
                ^ currentDay * 0x9E3779B97F4A7C15L;
        Random random = new Random(seed);

        // The first offer is always one bulk product picked at random, and its product is then
        // excluded from the regular draws.
        List<Integer> bulk = new ArrayList<>();
        for (int product = 0; product < demand.length; product++) {
            if (MarketCatalog.product(product).bulk()) {
                bulk.add(product);
            }
        }
        add(bulk.get(random.nextInt(bulk.size())), random, supplyTier, true);

        // Each entry yields one offer drawn only from non-bulk products of that supplier, with -1
        // allowing any supplier, so a rebuild makes nine regular offers after the bulk one; used
        // keeps a product from appearing twice.
        int[] suppliers = {0, 0, 3, 3, 4, 1, 1, 2, -1};
        Set<Integer> used = new HashSet<>();
        used.add(offers.get(0).product);
        for (int supplier : suppliers) {
            List<Integer> choices = new ArrayList<>();
            for (int product = 0; product < demand.length; product++) {
                MarketCatalog.Product item = MarketCatalog.product(product);
                if (!item.bulk()
                        && !used.contains(product)
                        && (supplier < 0 || item.supplier() == supplier)) {
                    choices.add(product);
                }
            }
            // The order of random calls here and inside add fixes the whole sequence, so
            // reordering them changes every offer generated for the same seed.
            int product = choices.get(random.nextInt(choices.size()));
            used.add(product);
            add(product, random, supplyTier, false);
        }

        return true;
    }

    private void add(int product, Random random, int supplyTier, boolean bulk) {
        MarketCatalog.Product item = MarketCatalog.product(product);
        // Bulk variation lies in -35..-30 and regular variation in -25..15; for example
        // nextInt(41) returning 30 gives +5.
        int variation = bulk ? -30 - random.nextInt(6) : -25 + random.nextInt(41);
        int price = MarketRules.price(item.basePrice(), demand[product], variation, supplyTier);
        // Bulk stock is the catalog stock, at least 1. Regular stock is 0..catalog stock for
        // supplier 2, otherwise catalog stock minus 1 to plus 1; supplyTier is then added and the
        // result clamped to 0..16. Example: stock 5, a draw of 0 and tier 2 give 5 - 1 + 2 = 6.
        int stock = bulk
                ? Math.max(1, item.stock())
                : Math.max(
                0,
                Math.min(
                16,
                (item.supplier() == 2
                        ? random.nextInt(item.stock() + 1)
                        : item.stock() + random.nextInt(3) - 1) + supplyTier
        )
        );
        // The bulk base is the same price with zero variation, so base minus price shows the bulk
        // discount; regular offers keep the catalog base.
        int base = bulk
                ? MarketRules.price(item.basePrice(), demand[product], 0, supplyTier)
                : item.basePrice();
        offers.add(new Offer(product, price, base, stock));
    }

    public void recordBuy(int product, int quantity) {
        // The cap keeps the counter inside the 0..100 range that load also enforces.
        sold[product] = Math.min(100, sold[product] + quantity);
    }

    public int token() {
        // floorMod keeps the result in 0..999,999 even for the initial day of -1.
        return Math.floorMod(day, 1_000_000);
    }

    public int advertisement(long currentDay) {
        // The percent applies up to but not including adEndDay; with adEndDay 10 it applies on day
        // 9 and gives 0 on day 10.
        return currentDay < adEndDay ? adPercent : 0;
    }

    /**
     * The key names written here must match the ones load reads back.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Day", day);
        tag.m_128356_("LastMaintenance", lastMaintenanceDay);
        tag.m_128356_("AdEndDay", adEndDay);
        tag.m_128405_("AdPercent", adPercent);
        tag.m_128405_("DeliveredToday", deliveredToday);
        tag.m_128405_("LastProduct", lastDeliveredProduct);
        tag.m_128405_("LastAmount", lastDeliveredAmount);
        tag.m_128385_("Demand", demand);
        tag.m_128385_("Sold", sold);

        ListTag offersTag = new ListTag();
        for (Offer offer : offers) {
            CompoundTag value = new CompoundTag();
            value.m_128405_("Product", offer.product);
            value.m_128405_("Price", offer.price);
            value.m_128405_("Base", offer.base);
            value.m_128405_("Stock", offer.stock);
            offersTag.add(value);
        }
        tag.m_128365_("Offers", offersTag);

        ListTag ordersTag = new ListTag();
        for (Order order : orders) {
            CompoundTag value = new CompoundTag();
            value.m_128362_("Id", order.id);
            value.m_128405_("Product", order.product);
            value.m_128405_("Amount", order.amount);
            value.m_128405_("Cost", order.cost);
            value.m_128356_("Created", order.created);
            value.m_128356_("Due", order.due);
            value.m_128359_("Dimension", order.dimension);
            value.m_128356_("Terminal", order.terminal);
            value.m_128379_("Blocked", order.blocked);
            ordersTag.add(value);
        }
        tag.m_128365_("Orders", ordersTag);
        return tag;
    }

    public static MarketState load(CompoundTag tag) {
        MarketState state = new MarketState();
        // Absent keys fall back to the defaults of a new instance, such as -1 for Day,
        // LastMaintenance and LastProduct.
        state.day = tag.m_128441_("Day") ? Math.max(-1, tag.m_128454_("Day")) : -1;
        state.lastMaintenanceDay = tag.m_128441_("LastMaintenance") ? tag.m_128454_("LastMaintenance") : -1;
        state.adEndDay = tag.m_128454_("AdEndDay");
        state.adPercent = Math.max(0, Math.min(30, tag.m_128451_("AdPercent")));
        state.deliveredToday = Math.max(0, tag.m_128451_("DeliveredToday"));
        state.lastDeliveredProduct = tag.m_128441_("LastProduct") ? tag.m_128451_("LastProduct") : -1;
        state.lastDeliveredAmount = Math.max(0, tag.m_128451_("LastAmount"));
        // copyOf pads a shorter stored array with zeros and drops surplus entries, so the data
        // still lines up by index after the catalog grows or shrinks.
        state.demand = Arrays.copyOf(tag.m_128465_("Demand"), state.demand.length);
        state.sold = Arrays.copyOf(tag.m_128465_("Sold"), state.sold.length);
        for (int i = 0; i < state.demand.length; i++) {
            state.demand[i] = Math.max(0, Math.min(100, state.demand[i]));
            state.sold[i] = Math.max(0, Math.min(100, state.sold[i]));
        }

        ListTag offersTag = tag.m_128437_("Offers", 10);
        // At most MarketRules.OFFERS entries are read. Entries with an invalid product or a price
        // of zero or less are dropped, and price is capped at 1,000,000. A missing base falls back
        // to the catalog price and is kept in 1..1,000,000, and stock is clamped to 0..16.
        for (int i = 0; i < Math.min(MarketRules.OFFERS, offersTag.size()); i++) {
            CompoundTag value = offersTag.m_128728_(i);
            int product = value.m_128451_("Product");
            if (MarketCatalog.valid(product) && value.m_128451_("Price") > 0) {
                state.offers.add(
                        new Offer(
                                product,
                                Math.min(1_000_000, value.m_128451_("Price")),
                                Math.max(
                                        1,
                                        Math.min(
                                                1_000_000,
                                                value.m_128441_("Base")
                                                        ? value.m_128451_("Base")
                                                        : MarketCatalog.product(product).basePrice()
                                        )
                                ),
                                Math.max(0, Math.min(16, value.m_128451_("Stock")))
                        )
                );
            }
        }

        ListTag ordersTag = tag.m_128437_("Orders", 10);
        Set<UUID> ids = new HashSet<>();
        // Only the first 16 entries are examined. An entry is kept only if it has an Id, a valid
        // product, an amount of 1..1,024 and an Id not seen before, so the later of two duplicates
        // is skipped.
        for (int i = 0; i < Math.min(16, ordersTag.size()); i++) {
            CompoundTag value = ordersTag.m_128728_(i);
            int product = value.m_128451_("Product");
            int amount = value.m_128451_("Amount");
            if (value.m_128403_("Id")
                    && MarketCatalog.valid(product)
                    && amount > 0
                    && amount <= 1_024
                    && ids.add(value.m_128342_("Id"))) {
                // Created is floored at 0 and due at created, so due is never earlier than
                // created.
                long created = Math.max(0, value.m_128454_("Created"));
                Order order = new Order(
                        value.m_128342_("Id"),
                        product,
                        amount,
                        Math.max(0, value.m_128451_("Cost")),
                        created,
                        Math.max(created, value.m_128454_("Due")),
                        value.m_128461_("Dimension"),
                        value.m_128454_("Terminal")
                );
                order.blocked = value.m_128471_("Blocked");
                state.orders.add(order);
            }
        }
        return state;
    }
}
