/*
 * Server-side market operations for one casino owner: refreshing daily offers, turning an encoded
 * quote into a paid delivery order, rebinding queued orders, placing due orders as supply crates
 * beside the terminal, daily maintenance and paid services. Every entry point goes through state
 * first so offers are current. Each works against two stores, CasinoMarketData for offers and
 * orders and CasinoSavedData for the account, and flags the store it changed. Money is spent
 * before any order or stock change, so a failed payment leaves the market untouched.
 */
package com.brilarel.casinomanager.market;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.SupplyCrateBlockEntity;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;
import com.brilarel.casinomanager.registry.ModBlocks;
import com.brilarel.casinomanager.registry.ModEntities;
import com.brilarel.casinomanager.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public final class CasinoMarketService {
    private CasinoMarketService() {}

    /**
     * Day index from m_46468_ of the server's m_129783_ level, so all dimensions share one market
     * day; MarketRules.day does the 24_000 split.
     */
    public static long day(ServerLevel level) {
        return MarketRules.day(level.m_7654_().m_129783_().m_46468_());
    }

    public static long clock(ServerLevel level) { return level.m_7654_().m_129783_().m_46467_(); }

    public static MarketState state(ServerLevel level, UUID owner) {
        CasinoMarketData data = CasinoMarketData.get(level);
        MarketState market = data.market(owner);
        CasinoSavedData.CasinoAccount account = CasinoSavedData.get(level).getOrCreate(owner);
        // refresh receives the day, owner, m_7328_ and supplier tier; the store is flagged only
        // when refresh returns true, so calls that change nothing do not flag it.
        if (market.refresh(day(level), owner, level.m_7654_().m_129783_().m_7328_(), account.getSupplierTier())) data.m_77762_();
        return market;
    }

    /**
     * All three conditions must hold. Example: diamond (supplier 2, level 4) needs account level 4
     * and premium; the vip purple carpet also needs VIP.
     */
    public static boolean allowed(MarketCatalog.Product product, CasinoSavedData.CasinoAccount account) {
        return account.getLevel() >= product.level()
                && (product.supplier() != 2 || account.hasPremium())
                && (!product.vip() || account.hasVip());
    }

    /**
     * Shows the message with the m_5661_ flag true and returns false, so callers can write return
     * fail(...).
     */
    private static boolean fail(Player player, String phrase) {
        player.m_5661_(Component.m_237115_("message.casinomanager." + phrase), true);
        return false;
    }

    public static boolean buy(CasinoTerminalBlockEntity terminal, Player player, int quote) {
        if (!(terminal.m_58904_() instanceof ServerLevel level)) return false;
        // Only the owner may buy; quotes below 10_000 cannot come from MarketRules.buyId with a
        // non-negative slot and lot.
        if (terminal.getOwner() == null || !terminal.getOwner().equals(player.m_20148_()) || quote < 10_000) return false;
        MarketState market = state(level, terminal.getOwner());
        // Quote 10_717 decodes to token 7, slot 3, lot 2, so quantity below is LOTS[2] = 4.
        int slot = MarketRules.slot(quote);
        int lot = MarketRules.lot(quote);
        // Токен — это версия ассортимента: устаревший экран после обновления не может купить
        // позицию, которая уже сменилась в новой витрине.
        if (MarketRules.token(quote) != market.token()) return fail(player, "market_expired");
        // slot decodes to 0..19 by construction while offers may hold fewer entries, so it is
        // checked before indexing.
        if (slot >= market.offers.size() || lot >= MarketRules.LOTS.length) return false;
        MarketState.Offer offer = market.offers.get(slot);
        MarketCatalog.Product product = MarketCatalog.product(offer.product);
        int quantity = MarketRules.LOTS[lot];
        CasinoSavedData data = CasinoSavedData.get(level);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(terminal.getOwner());
        if (!allowed(product, account)) return fail(player, "market_locked");
        if (offer.stock < quantity) return fail(player, "market_stock");
        if (market.orders.size() >= account.getOrderCapacity()) return fail(player, "market_queue");
        // amount is the item count delivered, e.g. bulk oak logs 64 × 16 = 1024, under the 27 × 64
        // = 1728 cap for a 64-stack item.
        int amount = product.amount() * quantity;
        ItemStack sample = MarketCatalog.stack(offer.product, 1);
        if (sample.m_41619_() || amount > 27 * sample.m_41741_()) return false;
        int total = MarketRules.total(offer.price, quantity);
        if (!account.spend(total)) return fail(player, "market_funds");
        // deliveryDue clamps seconds to 120..180 anyway.
        int seconds = 120 + level.f_46441_.m_188503_(61);
        long gameClock = clock(level);
        // Dimension id and packed terminal position bind the order to this terminal; tick only
        // delivers orders whose two values match the ticking terminal.
        market.orders.add(new MarketState.Order(UUID.randomUUID(), offer.product, amount, total, gameClock,
                MarketRules.deliveryDue(gameClock, seconds), level.m_46472_().m_135782_().toString(), terminal.m_58899_().m_121878_()));
        offer.stock -= quantity;
        market.recordBuy(offer.product, quantity);
        CasinoMarketData.get(level).m_77762_();
        data.markChanged(); terminal.sync();
        player.m_5661_(Component.m_237110_("message.casinomanager.market_order", amount,
                sample.m_41786_(), total, seconds), false);
        level.m_5594_(null, terminal.m_58899_(), SoundEvents.f_12490_.m_203334_(), SoundSource.BLOCKS, .5f, 1.1f);
        return true;
    }

    public static boolean redirect(CasinoTerminalBlockEntity terminal, Player player) {
        if (!(terminal.m_58904_() instanceof ServerLevel level) || !player.m_20148_().equals(terminal.getOwner())) return false;
        MarketState market = state(level, terminal.getOwner());
        // Every queued order is rebound here with blocked cleared, so this terminal's next tick
        // can deliver orders that were stalled elsewhere.
        for (MarketState.Order order : market.orders) {
            order.dimension = level.m_46472_().m_135782_().toString();
            order.terminal = terminal.m_58899_().m_121878_();
            order.blocked = false;
        }
        CasinoMarketData.get(level).m_77762_();
        player.m_5661_(Component.m_237115_("message.casinomanager.market_redirect"), true);
        return true;
    }

    public static void tick(CasinoTerminalBlockEntity terminal, ServerLevel level) {
        MarketState market = state(level, terminal.getOwner());
        long gameClock = clock(level);
        String dimension = level.m_46472_().m_135782_().toString();
        var iterator = market.orders.iterator();
        while (iterator.hasNext()) {
            MarketState.Order order = iterator.next();
            // Skips orders bound to another dimension or terminal, and those not yet due by the
            // clock value.
            if (!dimension.equals(order.dimension) || order.terminal != terminal.m_58899_().m_121878_() || gameClock < order.due) continue;
            BlockPos existing = null;
            BlockPos free = null;
            // Walks square rings of radius 1, 2, 3 at the terminal's height (8, 16 and 24
            // positions); the max-of-abs test keeps only ring edges, so inner positions are not
            // rechecked.
            for (int radius = 1; radius <= 3; radius++) {
                for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    BlockPos pos = terminal.m_58899_().m_7918_(dx, 0, dz);
                    if (!level.m_46805_(pos) || pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) continue;
                    if (level.m_7702_(pos) instanceof SupplyCrateBlockEntity crate && crate.isOrder(order.id)) existing = pos;
                    // free keeps the first qualifying spot, which lies on the nearest ring; it
                    // must pass m_46859_, have a block below passing m_60783_ for Direction.UP,
                    // and hold no entities.
                    if (free == null && level.m_46859_(pos) && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                            && level.m_45933_(null, new AABB(pos)).isEmpty()) free = pos;
                }
            }
            if (existing != null) {
                // A crate already holding this order id means the order is removed instead of
                // placing a second crate.
                iterator.remove(); CasinoMarketData.get(level).m_77762_(); continue;
            }
            // blocked is set and flagged once per stall; later ticks without space just skip the
            // order.
            if (free == null) { if (!order.blocked) { order.blocked = true; CasinoMarketData.get(level).m_77762_(); } continue; }
            if (!level.m_7731_(free, ModBlocks.SUPPLY_CRATE.get().m_49966_(), 3)
                    || !(level.m_7702_(free) instanceof SupplyCrateBlockEntity crate)) {
                // If placement fails or no crate block entity results, the order stays queued and
                // is retried on the next tick.
                continue;
            }
            crate.receive(terminal.getOwner(), order.id, MarketCatalog.stack(order.product, 1), order.amount);
            // The order leaves the queue only after the crate has received its items, then the
            // day's delivery stats are updated.
            iterator.remove(); market.deliveredToday++; market.lastDeliveredProduct = order.product; market.lastDeliveredAmount = order.amount;
            CasinoMarketData.get(level).m_77762_();
            level.m_5594_(null, free, SoundEvents.f_11747_, SoundSource.BLOCKS, .6f, 1.2f);
            level.m_8767_(ParticleTypes.f_123759_, free.m_123341_() + .5, free.m_123342_() + 1, free.m_123343_() + .5, 8, .2, .1, .2, .02);
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(terminal.getOwner());
            if (owner != null) owner.m_5661_(Component.m_237110_("message.casinomanager.market_delivered", order.amount,
                    MarketCatalog.stack(order.product, 1).m_41786_(), free.m_123341_(), free.m_123342_(), free.m_123343_()), false);
            courier(terminal, level, free);
        }
    }

    private static void courier(CasinoTerminalBlockEntity terminal, ServerLevel level, BlockPos crate) {
        // Any courier within 10 blocks of the terminal, whatever its owner, stops another from
        // spawning.
        if (!level.m_6443_(CasinoEmployeeEntity.class, new AABB(terminal.m_58899_()).m_82400_(10),
                employee -> employee.getRole() == CasinoEmployeeEntity.Role.COURIER).isEmpty()) return;
        List<BlockPos> walkable = terminal.getRoomScan().walkablePositions();
        if (walkable.isEmpty()) return;
        BlockPos spawn = walkable.get(level.f_46441_.m_188503_(walkable.size()));
        // The spawn box extended with m_82363_(0, 1, 0) must hold no entities, otherwise no
        // courier appears; the crate is already delivered either way.
        if (!level.m_45933_(null, new AABB(spawn).m_82363_(0, 1, 0)).isEmpty()) return;
        CasinoEmployeeEntity courier = ModEntities.CASINO_EMPLOYEE.get().m_20615_(level);
        if (courier == null) return;
        courier.setCasinoOwner(terminal.getOwner()); courier.setRole(CasinoEmployeeEntity.Role.COURIER);
        courier.setHomeTerminal(terminal.m_58899_()); courier.setCourierTarget(crate);
        courier.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SUPPLY_CRATE_ITEM.get()));
        courier.m_21409_(EquipmentSlot.MAINHAND, 0f);
        courier.m_7678_(spawn.m_123341_() + .5, spawn.m_123342_(), spawn.m_123343_() + .5, 0, 0);
        level.m_7967_(courier);
    }

    public static int advertisement(ServerLevel level, UUID owner) {
        return state(level, owner).advertisement(day(level));
    }

    public static boolean maintenance(CasinoTerminalBlockEntity terminal, ServerLevel level) {
        MarketState market = state(level, terminal.getOwner());
        long today = day(level);
        // Already paid for today or a later day: succeeds without charging.
        if (today <= market.lastMaintenanceDay) return true;
        CasinoSavedData data = CasinoSavedData.get(level);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(terminal.getOwner());
        // An unaffordable fee returns false and leaves lastMaintenanceDay unchanged, so the next
        // call tries to charge again.
        if (!account.spend(account.getMaintenanceCost())) return false;
        market.lastMaintenanceDay = today;
        CasinoMarketData.get(level).m_77762_(); data.markChanged();
        return true;
    }

    public static boolean service(CasinoTerminalBlockEntity terminal, Player player, int action) {
        if (!(terminal.m_58904_() instanceof ServerLevel level) || terminal.getOwner() == null || !player.m_20148_().equals(terminal.getOwner()))
            return false;
        CasinoSavedData data = CasinoSavedData.get(level);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(terminal.getOwner());
        MarketState market = state(level, terminal.getOwner());
        // Action codes: 0 and 1 advertising, 2..7 upgrades, 8 hire a guard, 9 repair machines; a
        // non-positive price marks the action unavailable for this account.
        int price = account.marketServiceCost(action);
        if (price <= 0) return fail(player, "market_locked");
        if (action == 0 || action == 1) {
            int power = action == 1 ? 30 : 10;
            // Refused while an ad at least as strong runs, so a 30% campaign may replace an active
            // 10% one but not the reverse.
            if (market.advertisement(day(level)) >= power) return fail(player, "market_ads_active");
            if (!account.spend(price)) return fail(player, "market_funds");
            // Action 0 gives 10% for 3 days, action 1 gives 30% for 5 days, counted from today.
            market.adPercent = power; market.adEndDay = day(level) + (action == 0 ? 3 : 5);
        } else if (action >= 2 && action <= 7) {
            // Upgrades are charged by applyMarketUpgrade, not by spending price here; the room
            // scan is refreshed afterwards.
            if (!account.applyMarketUpgrade(action)) return fail(player, "market_funds");
            terminal.refreshRoomScan(level);
        } else if (action == 8) {
            if (!terminal.getRoomScan().operational()) return fail(player, "market_guard_room");
            // Counts only this owner's guards in the room's activity box grown by 4; hiring stops
            // at 8.
            int guards = level.m_6443_(CasinoEmployeeEntity.class, terminal.getRoomScan().activityAabb().m_82400_(4),
                    employee -> employee.getRole() == CasinoEmployeeEntity.Role.GUARD && terminal.getOwner().equals(employee.getCasinoOwner())).size();
            if (guards >= 8) return fail(player, "market_guard_limit");
            if (!terminal.tryHireEmployee(player, CasinoEmployeeEntity.Role.GUARD, price)) return fail(player, "market_funds");
        } else if (action == 9) {
            // Список сначала собирается целиком: неполная цепь при нехватке суммы невозможна.
            List<SlotMachineBlockEntity> machines = new ArrayList<>();
            for (BlockPos pos : terminal.getOwnedGamePositions())
                if (level.m_7702_(pos) instanceof SlotMachineBlockEntity machine && terminal.getOwner().equals(machine.getOwner())
                        && machine.getCondition() < 100) machines.add(machine);
            if (machines.isEmpty()) return fail(player, "market_no_repairs");
            // One price covers every collected machine, however many need repair.
            if (!account.spend(price)) return fail(player, "market_funds");
            machines.forEach(machine -> machine.repair(100));
        } else return false;
        // Reached only by actions 0..9 that passed their checks; any other code returned false
        // earlier with no message.
        data.markChanged(); CasinoMarketData.get(level).m_77762_(); terminal.sync();
        player.m_5661_(Component.m_237110_("message.casinomanager.market_service",
                Component.m_237115_("market.casinomanager.service." + action)), true);
        return true;
    }
}
