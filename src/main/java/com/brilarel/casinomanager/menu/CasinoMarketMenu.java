/*
 * A market screen for a casino terminal. On the server, each synced value is computed live from
 * the owner's account and market state. On the client, the values are read back from a flat array
 * of 198 integers. The array has 24 header values, then 10 offer slots of 7 values each, then 12
 * order slots of 7 values each, then 10 services of 2 values each. Values wider than 16 bits are
 * split with DataSyncUtil and rejoined by the getters at the bottom. Purchases and service buttons
 * are accepted only from the terminal's owner and are passed to CasinoMarketService.
 */
package com.brilarel.casinomanager.menu;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.market.CasinoMarketData;
import com.brilarel.casinomanager.market.CasinoMarketService;
import com.brilarel.casinomanager.market.MarketCatalog;
import com.brilarel.casinomanager.market.MarketState;
import com.brilarel.casinomanager.registry.ModMenus;
import com.brilarel.casinomanager.util.DataSyncUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class CasinoMarketMenu extends AbstractContainerMenu {
    /**
     * Index layout: [0,24) header, [24,94) offers, [94,178) orders, [178,198) service prices; the
     * constants below must stay consistent with COUNT.
     */
    private static final int HEADER = 24;
    private static final int OFFER_STRIDE = 7;
    private static final int ORDER_START = 94;
    private static final int ORDER_STRIDE = 7;
    private static final int SERVICE_START = 178;
    private static final int COUNT = 198;
    private final CasinoTerminalBlockEntity terminal;
    private final ContainerData data;

    /**
     * Client-side constructor; the position comes from the buffer written by
     * NetworkHooks.openScreen in open, and find throws if no terminal is there.
     */
    public CasinoMarketMenu(int id, Inventory inv, FriendlyByteBuf buf) { this(id, inv, find(inv, buf.m_130135_())); }

    public CasinoMarketMenu(int id, Inventory inv, CasinoTerminalBlockEntity terminal) {
        super(ModMenus.CASINO_MARKET.get(), id);
        this.terminal = terminal;
        // Only a server level with an owned terminal gets live values; otherwise a plain array of
        // COUNT slots is filled by sync from the server.
        if (terminal.m_58904_() instanceof ServerLevel world && terminal.getOwner() != null) {
            // Called before any value is read, and again in m_38946_, so serverValue works on
            // state that has already passed through this service call.
            CasinoMarketService.state(world, terminal.getOwner());
            this.data = new ContainerData() {
                // Every read recomputes through serverValue; writes are ignored, so the client
                // cannot change these values.
                @Override public int m_6413_(int index) { return serverValue(world, inv.f_35978_, index); }
                @Override public void m_8050_(int index, int value) {}
                @Override public int m_6499_() { return COUNT; }
            };
        } else {
            this.data = new SimpleContainerData(COUNT);
        }
        this.m_38884_(data);
    }

    private static CasinoTerminalBlockEntity find(Inventory inv, BlockPos pos) {
        if (inv.f_35978_.m_9236_().m_7702_(pos) instanceof CasinoTerminalBlockEntity terminal) return terminal;
        throw new IllegalStateException("Missing market terminal");
    }

    public static boolean open(Player player, CasinoTerminalBlockEntity terminal) {
        // Only a server player whose UUID matches the terminal owner may open the screen; anyone
        // else gets false and nothing is sent.
        if (!(player instanceof ServerPlayer sp) || !player.m_20148_().equals(terminal.getOwner())) return false;
        NetworkHooks.openScreen(sp, new MenuProvider() {
            @Override public Component m_5446_() { return Component.m_237115_("container.casinomanager.casino_market"); }
            @Override public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) { return new CasinoMarketMenu(id, inv, terminal); }
        }, terminal.m_58899_());
        return true;
    }

    @Override
    public void m_38946_() {
        if (terminal.m_58904_() instanceof ServerLevel world && terminal.getOwner() != null) CasinoMarketService.state(world, terminal.getOwner());
        super.m_38946_();
    }

    /**
     * Maps a flat index to one value. For offers, the slot is (index-24)/7 and the field is the
     * remainder; index 40 gives slot 2, field 2, which is the high half of that offer's price.
     * Slots past the end of the list read as 0.
     */
    private int serverValue(ServerLevel world, Player viewer, int index) {
        CasinoSavedData.CasinoAccount account = CasinoSavedData.get(world).getOrCreate(terminal.getOwner());
        MarketState market = CasinoMarketData.get(world).market(terminal.getOwner());
        long day = CasinoMarketService.day(world), now = CasinoMarketService.clock(world);
        if (index < HEADER) return switch (index) {
            case 0 -> DataSyncUtil.low16(account.getBalance());
            case 1 -> DataSyncUtil.high16(account.getBalance());
            case 2 -> DataSyncUtil.low16(account.getAvailableBalance());
            case 3 -> DataSyncUtil.high16(account.getAvailableBalance());
            case 4 -> DataSyncUtil.low16(market.token());
            case 5 -> DataSyncUtil.high16(market.token());
            // Ticks left until the time value next wraps at 24000, rounded up to seconds: at
            // 23990, (10+19)/20 = 1; at 0, (24000+19)/20 = 1200.
            case 6 -> (24000 - Math.floorMod(world.m_7654_().m_129783_().m_46468_(), 24000) + 19) / 20;
            case 7 -> 0;
            // This is the only value that depends on the viewer rather than the owner.
            case 8 -> viewer.m_20148_().equals(terminal.getOwner()) ? 1 : 0;
            case 9 -> account.getLevel();
            case 10 -> account.getSupplierTier();
            case 11 -> account.getStorageTier();
            case 12 -> account.getFacilitiesTier();
            case 13 -> account.getPlots();
            case 14 -> account.hasPremium() ? 1 : 0;
            case 15 -> account.hasVip() ? 1 : 0;
            case 16 -> market.advertisement(day);
            // Days of advertising left, clamped to [0, Short.MAX_VALUE] so it fits in one 16-bit
            // slot.
            case 17 -> (int) Math.min(Short.MAX_VALUE, Math.max(0L, market.adEndDay - day));
            case 18 -> account.getMaintenanceCost();
            case 19 -> market.orders.size();
            case 20 -> account.getOrderCapacity();
            case 21 -> Math.min(Short.MAX_VALUE, market.deliveredToday);
            // Product ids are sent plus one, so 0 means none; the getters subtract one again.
            case 22 -> market.lastDeliveredProduct + 1;
            case 23 -> market.lastDeliveredAmount;
            default -> 0;
        };
        if (index < ORDER_START) {
            int slot = (index - HEADER) / OFFER_STRIDE, kind = (index - HEADER) % OFFER_STRIDE;
            if (slot >= market.offers.size()) return 0;
            MarketState.Offer offer = market.offers.get(slot);
            return switch (kind) {
                case 0 -> offer.product + 1;
                case 1 -> DataSyncUtil.low16(offer.price);
                case 2 -> DataSyncUtil.high16(offer.price);
                case 3 -> DataSyncUtil.low16(offer.base);
                case 4 -> DataSyncUtil.high16(offer.base);
                case 5 -> offer.stock;
                default -> CasinoMarketService.allowed(MarketCatalog.product(offer.product), account) ? 1 : 0;
            };
        }
        if (index < SERVICE_START) {
            int slot = (index - ORDER_START) / ORDER_STRIDE, kind = (index - ORDER_START) % ORDER_STRIDE;
            if (slot >= market.orders.size()) return 0;
            MarketState.Order order = market.orders.get(slot);
            return switch (kind) {
                case 0 -> order.product + 1;
                case 1 -> order.amount;
                case 2 -> DataSyncUtil.low16(order.cost);
                case 3 -> DataSyncUtil.high16(order.cost);
                // Seconds until due, rounded up and clamped to [0, Short.MAX_VALUE]; an overdue
                // order shows 0.
                case 4 -> (int) Math.min(Short.MAX_VALUE, Math.max(0L, (order.due - now + 19L) / 20L));
                // Total order length in seconds, kept in [1, 180].
                case 5 -> (int) Math.max(1L, Math.min(180L, (order.due - order.created + 19L) / 20L));
                // Status: 0 before the due time, then 2 if blocked, otherwise 1.
                case 6 -> now < order.due ? 0 : order.blocked ? 2 : 1;
                default -> 0;
            };
        }
        // Each service takes two slots, so index 181 gives service id 1 and the high half of its
        // price.
        int id = (index - SERVICE_START) / 2;
        int price = account.marketServiceCost(id);
        // Services 0 and 1 become free at advertisement levels of at least 10 and at least 30
        // respectively; with a level of 15, only service 0 is free.
        if (id <= 1 && market.advertisement(day) >= (id == 0 ? 10 : 30)) price = 0;
        return (index - SERVICE_START) % 2 == 0 ? DataSyncUtil.low16(price) : DataSyncUtil.high16(price);
    }

    public boolean buy(Player player, int quote) {
        // Repeats the reach check and the owner check before delegating, so a stale or foreign
        // client cannot buy.
        return m_6875_(player) && player.m_20148_().equals(terminal.getOwner()) && CasinoMarketService.buy(terminal, player, quote);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (!m_6875_(player) || !player.m_20148_().equals(terminal.getOwner())) return false;
        // Button ids 30–39 map to service ids 0–9, matching the ten service price slots.
        if (id >= 30 && id < 40) return CasinoMarketService.service(terminal, player, id - 30);
        if (id == 20) return CasinoMarketService.redirect(terminal, player);
        if (id == 21 && player instanceof ServerPlayer sp) {
            // Reopens the terminal's own screen, with the terminal acting as the menu provider.
            NetworkHooks.openScreen(sp, terminal, terminal.m_58899_());
            return true;
        }
        return false;
    }

    @Override public boolean m_6875_(Player p) {
        // The block entity at the position must be this exact instance, so a replaced terminal
        // closes the menu. The player must also be within 64 by m_20275_ of the block centre.
        return p.m_9236_().m_7702_(terminal.m_58899_()) == terminal && p.m_20275_(terminal.m_58899_().m_123341_() + .5, terminal.m_58899_().m_123342_() + .5, terminal.m_58899_().m_123343_() + .5) <= 64.0;
    }
    @Override public ItemStack m_7648_(Player p, int slot) { return ItemStack.f_41583_; }

    /**
     * Rejoins two adjacent 16-bit slots, low half first, into one int.
     */
    private int pair(int start) { return DataSyncUtil.combine16(data.m_6413_(start), data.m_6413_(start + 1)); }
    public int balance() { return pair(0); }
    public int available() { return pair(2); }
    public int token() { return pair(4); }
    public int refreshSeconds() { return data.m_6413_(6); }
    public boolean canManage() { return data.m_6413_(8) != 0; }
    public int casinoLevel() { return data.m_6413_(9); }
    public int supplierTier() { return data.m_6413_(10); }
    public int storageTier() { return data.m_6413_(11); }
    public int facilityTier() { return data.m_6413_(12); }
    public int plots() { return data.m_6413_(13); }
    public boolean premium() { return data.m_6413_(14) != 0; }
    public boolean vip() { return data.m_6413_(15) != 0; }
    public int ads() { return data.m_6413_(16); }
    public int adDays() { return data.m_6413_(17); }
    public int maintenance() { return data.m_6413_(18); }
    public int orders() { return data.m_6413_(19); }
    public int orderCapacity() { return data.m_6413_(20); }
    public int delivered() { return data.m_6413_(21); }
    /**
     * Returns -1 for an empty offer slot, because the product is stored plus one.
     */
    public int offerProduct(int slot) { return data.m_6413_(HEADER + slot * OFFER_STRIDE) - 1; }
    public int price(int slot) { return pair(HEADER + slot * OFFER_STRIDE + 1); }
    public int basePrice(int slot) { return pair(HEADER + slot * OFFER_STRIDE + 3); }
    public int stock(int slot) { return data.m_6413_(HEADER + slot * OFFER_STRIDE + 5); }
    public boolean unlocked(int slot) { return data.m_6413_(HEADER + slot * OFFER_STRIDE + 6) != 0; }
    public int orderProduct(int slot) { return data.m_6413_(ORDER_START + slot * ORDER_STRIDE) - 1; }
    public int orderAmount(int slot) { return data.m_6413_(ORDER_START + slot * ORDER_STRIDE + 1); }
    public int orderCost(int slot) { return pair(ORDER_START + slot * ORDER_STRIDE + 2); }
    public int orderSeconds(int slot) { return data.m_6413_(ORDER_START + slot * ORDER_STRIDE + 4); }
    public int orderDuration(int slot) { return data.m_6413_(ORDER_START + slot * ORDER_STRIDE + 5); }
    public int orderStatus(int slot) { return data.m_6413_(ORDER_START + slot * ORDER_STRIDE + 6); }
    public int serviceCost(int id) { return pair(SERVICE_START + id * 2); }
}
