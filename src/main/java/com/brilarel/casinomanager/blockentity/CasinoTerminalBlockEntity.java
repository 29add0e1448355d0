/*
 * Runs a player-owned casino from one terminal block. Each server tick it rescans the room, checks
 * market upkeep, counts its own guests, drives the entrance doors and spawns guests at the least
 * crowded entrance. Money, reputation, capacity and limits live in the owner's account in
 * CasinoSavedData and are fetched fresh on each use, while this entity keeps only the room scan,
 * the open flag, cooldowns and the guest count. The menu reads values through createDataAccess,
 * and every owner action (buying, hiring, scanning, upgrading, opening) returns false for anyone
 * but the owner. A HUD snapshot reaches clients in the update tag and lands in the client fields.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.block.CasinoEntranceDoorBlock;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.market.CasinoMarketService;
import com.brilarel.casinomanager.menu.CasinoTerminalMenu;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.registry.ModEntities;
import com.brilarel.casinomanager.registry.ModItems;
import com.brilarel.casinomanager.util.CasinoRoomScanner;
import com.brilarel.casinomanager.util.DataSyncUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Implements MenuProvider so opening the terminal builds a CasinoTerminalMenu bound to this
 * entity.
 */
public class CasinoTerminalBlockEntity extends OwnedCasinoBlockEntity implements MenuProvider {
    /**
     * Price of the starter build kit, spent from the owner's account in tryBuyBuildKit.
     */
    public static final int BUILD_KIT_COST = 750;

    /**
     * These HUD copies are filled in load from the Hud keys, which only the update tag writes, so
     * a load from disk sets them to zero and false.
     */
    public int clientBalance;
    public int clientReputation;
    public int clientGuests;
    public int clientCapacity;
    public boolean clientOpen;

    /**
     * Ticks until the next guest spawn attempt. It starts at 200 ticks, ten seconds, and is reset
     * by each spawn branch in serverTick and by opening.
     */
    private int spawnCooldown = 200;
    /**
     * Both cooldowns start at 1 so the first server tick scans the room and syncs the doors at
     * once; load resets them the same way.
     */
    private int roomScanCooldown = 1;
    private int doorSyncCooldown = 1;
    /**
     * Guests homed at this terminal inside the room's activity box, recomputed every server tick.
     */
    private int activeGuestCount;
    /**
     * Records whether the last door sync held the doors open, so the terminal closes them once
     * when it stops managing them and otherwise leaves them alone.
     */
    private boolean doorsWereManagedOpen;
    private boolean casinoOpen;
    /**
     * Stays an invalid no-floor result until the first scan replaces it.
     */
    private CasinoRoomScanner.ScanResult roomScan = CasinoRoomScanner.ScanResult.invalid(CasinoRoomScanner.STATUS_NO_FLOOR, 64);

    public CasinoTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CASINO_TERMINAL.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CasinoTerminalBlockEntity terminal) {
        // Does nothing on the client or while no owner is set.
        if (!(level instanceof ServerLevel serverLevel) || terminal.getOwner() == null) return;

        // Rescans every 20 ticks. A room that stops being operational forces an open casino closed
        // and marks the entity changed.
        if (--terminal.roomScanCooldown <= 0) {
            terminal.roomScanCooldown = 20;
            terminal.refreshRoomScan(serverLevel);
            if (terminal.casinoOpen && !terminal.roomScan.operational()) {
                terminal.casinoOpen = false;
                terminal.m_6596_();
            }
        }

        // Once per second of game time the market service ticks. An open, operational casino that
        // fails the maintenance check is closed, and its owner is told if online.
        if (serverLevel.m_46467_() % 20L == 0L) {
            CasinoMarketService.tick(terminal, serverLevel);
            if (terminal.casinoOpen && terminal.roomScan.operational() && !CasinoMarketService.maintenance(terminal, serverLevel)) {
                terminal.casinoOpen = false;
                terminal.m_6596_();
                ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(terminal.getOwner());
                if (owner != null)
                    owner.m_5661_(Component.m_237115_("message.casinomanager.market_maintenance"), false);
            }
        }

        // Counted every tick, before the door and spawn phases that read it.
        terminal.activeGuestCount = terminal.countActiveGuests(serverLevel);
        // Sends a block update each second so clients receive a fresh update tag with the HUD
        // values.
        if (serverLevel.m_46467_() % 20L == 0L) serverLevel.m_7260_(pos, state, state, 2);

        if (--terminal.doorSyncCooldown <= 0) {
            terminal.doorSyncCooldown = 20;
            // Doors are held open while the casino is open or any of its guests remain. On the
            // first sync after both stop, the doors are closed once and then left alone. Example:
            // closing with 2 guests inside keeps the doors open; when the count reaches 0 they
            // close on the next sync.
            boolean manageOpen = terminal.casinoOpen || terminal.activeGuestCount > 0;
            if (manageOpen || terminal.doorsWereManagedOpen)
                terminal.setEntranceDoorsOpen(serverLevel, manageOpen);
            terminal.doorsWereManagedOpen = manageOpen;
        }

        if (!terminal.casinoOpen || !terminal.roomScan.operational()) return;
        // Post-decrement means a cooldown of 20 lets the spawn go ahead on the 21st tick.
        if (terminal.spawnCooldown-- > 0) return;

        CasinoSavedData.CasinoAccount account = CasinoSavedData.get(serverLevel).getOrCreate(terminal.getOwner());
        // At capacity, check again after 60 ticks.
        if (terminal.activeGuestCount >= account.getGuestCapacity()) {
            terminal.spawnCooldown = 60;
            return;
        }

        // With no entrance, or with 4 or more of this terminal's guests at even the least crowded
        // one, retry after 40 ticks.
        CasinoRoomScanner.Entrance entrance = terminal.selectSpawnEntrance(serverLevel);
        if (entrance == null) {
            terminal.spawnCooldown = 40;
            return;
        }

        BlockPos spawn = entrance.outsidePos();
        // Unlike entrance selection, this check counts any casino guest near the spawn block,
        // whatever its terminal.
        AABB spawnBox = new AABB(spawn).m_82377_(0.75D, 1.0D, 0.75D);
        if (!serverLevel.m_45976_(CasinoGuestEntity.class, spawnBox).isEmpty()) {
            terminal.spawnCooldown = 40;
            return;
        }

        CasinoGuestEntity guest = ModEntities.CASINO_GUEST.get().m_20615_(serverLevel);
        // A failed entity creation backs off for 80 ticks.
        if (guest == null) {
            terminal.spawnCooldown = 80;
            return;
        }

        // The guest gets its reputation, position, owner, home terminal and door before it is
        // added to the world. The count is bumped so it stays current until the next tick's
        // recount.
        guest.initializeForCasino(account.getReputation());
        Vec3 spawnPoint = entrance.outsidePoint();
        // Random yaw from 0 to 360 degrees, zero pitch.
        guest.m_7678_(spawnPoint.f_82479_, spawnPoint.f_82480_, spawnPoint.f_82481_, serverLevel.f_46441_.m_188501_() * 360.0F, 0.0F);
        guest.setPreferredCasinoOwner(terminal.getOwner());
        guest.setHomeTerminal(pos);
        guest.setEntranceDoor(entrance.doorPos());
        guest.beginEntering();
        serverLevel.m_7967_(guest);
        terminal.activeGuestCount++;
        terminal.spawnCooldown = terminal.nextSpawnCooldown(serverLevel, account.getReputation());
    }

    /**
     * Derives the next spawn delay in ticks. Reputation is clamped to 0..100 and cuts 3 ticks per
     * point, and each entrance beyond the first (up to three) cuts 30. The base is floored at 140,
     * up to 159 random ticks are added, the sum is scaled by 100 / (100 + advertisement), and the
     * result is floored at 60. Example: reputation 50, two entrances, random 80 and advertisement
     * 25 give a base of 320, then 400 * 100 / 125 = 320 ticks.
     */
    private int nextSpawnCooldown(ServerLevel level, int reputation) {
        int rep = Math.max(0, Math.min(100, reputation));
        int extraEntrances = Math.max(0, Math.min(3, roomScan.entrances().size() - 1));
        int base = Math.max(140, 500 - (rep * 3) - extraEntrances * 30);
        return Math.max(60, (base + level.f_46441_.m_188503_(160)) * 100 / (100 + CasinoMarketService.advertisement(level, getOwner())));
    }

    /**
     * Replaces the cached scan with a fresh one limited by the account's max floor tiles; with no
     * owner the old scan is kept.
     */
    public void refreshRoomScan(ServerLevel serverLevel) {
        if (getOwner() == null) return;
        CasinoSavedData.CasinoAccount account = CasinoSavedData.get(serverLevel).getOrCreate(getOwner());
        roomScan = CasinoRoomScanner.scan(serverLevel, m_58899_(), getOwner(), account.getMaxFloorTiles());
    }

    /**
     * Only guests whose home terminal is this block count, so another terminal's guests in the
     * same box are ignored. A scan with no floor tiles yields 0 without a query.
     */
    private int countActiveGuests(ServerLevel level) {
        if (roomScan.floorTiles().isEmpty()) return 0;
        return level.m_6443_(CasinoGuestEntity.class, roomScan.activityAabb(),
                guest -> m_58899_().equals(guest.getHomeTerminalPos())).size();
    }

    /**
     * Picks the entrance with the fewest of this terminal's guests in a box reaching 2.25 blocks
     * sideways and 1.5 vertically around its outside block; ties keep the earlier entrance.
     * Returns null when there are no entrances, since bestCrowd stays at MAX_VALUE, or when even
     * the best has 4 or more.
     */
    private CasinoRoomScanner.Entrance selectSpawnEntrance(ServerLevel level) {
        CasinoRoomScanner.Entrance best = null;
        int bestCrowd = Integer.MAX_VALUE;
        for (CasinoRoomScanner.Entrance entrance : roomScan.entrances()) {
            AABB queueArea = new AABB(entrance.outsidePos()).m_82377_(2.25D, 1.5D, 2.25D);
            int crowd = level.m_6443_(CasinoGuestEntity.class, queueArea,
                    guest -> m_58899_().equals(guest.getHomeTerminalPos())).size();
            if (crowd < bestCrowd) {
                bestCrowd = crowd;
                best = entrance;
            }
        }
        return bestCrowd >= 4 ? null : best;
    }

    /**
     * Only casino entrance doors whose open state differs from the target are toggled, so repeated
     * calls change nothing. When closing, the door's own boolean state property is passed through,
     * so a door with that property set stays open.
     */
    private void setEntranceDoorsOpen(ServerLevel level, boolean open) {
        for (CasinoRoomScanner.Entrance entrance : roomScan.entrances()) {
            BlockPos doorPos = entrance.doorPos();
            BlockState state = level.m_8055_(doorPos);
            if (state.m_60734_() instanceof CasinoEntranceDoorBlock door
                    && door.m_52815_(state) != open)
                door.m_153165_(null, level, state, doorPos,
                        open || state.m_61143_(DoorBlock.f_52729_));
        }
    }

    public CasinoRoomScanner.ScanResult getRoomScan() { return roomScan; }
    public boolean isCasinoOpen() { return casinoOpen; }
    public boolean isInsideRoom(BlockPos pos) { return roomScan.containsGamePos(pos); }
    public List<BlockPos> getOwnedGamePositions() { return roomScan.gamePositions(); }
    public int getActiveGuestCount() { return activeGuestCount; }

    /**
     * Exposes 26 read-only slots for the terminal menu. Each read fetches the owner's account
     * fresh, and on the client or with no owner every slot reads 0. Large values (balance,
     * revenue, payouts, customers, jackpot) take two slots: the low16 part first, then the high16
     * part. Slot 23 is 1 only when the viewer is the owner.
     */
    public ContainerData createDataAccess(Player viewer) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                if (!(CasinoTerminalBlockEntity.this.f_58857_ instanceof ServerLevel serverLevel)
                        || CasinoTerminalBlockEntity.this.getOwner() == null) return 0;
                CasinoSavedData.CasinoAccount account = CasinoSavedData.get(serverLevel)
                        .getOrCreate(CasinoTerminalBlockEntity.this.getOwner());
                return switch (index) {
                    case 0 -> DataSyncUtil.low16(account.getBalance());
                    case 1 -> DataSyncUtil.high16(account.getBalance());
                    case 2 -> account.getReputation();
                    case 3 -> account.getLevel();
                    case 4 -> DataSyncUtil.low16(account.getTodayRevenue());
                    case 5 -> DataSyncUtil.high16(account.getTodayRevenue());
                    case 6 -> DataSyncUtil.low16(account.getTodayPayouts());
                    case 7 -> DataSyncUtil.high16(account.getTodayPayouts());
                    case 8 -> DataSyncUtil.low16(account.getTotalCustomers());
                    case 9 -> DataSyncUtil.high16(account.getTotalCustomers());
                    case 10 -> account.getGuestCapacity();
                    case 11 -> account.getUpgradeCost();
                    case 12 -> CasinoTerminalBlockEntity.this.roomScan.structureValid() ? 1 : 0;
                    case 13 -> CasinoTerminalBlockEntity.this.roomScan.floorCount();
                    case 14 -> account.getMaxFloorTiles();
                    case 15 -> CasinoTerminalBlockEntity.this.roomScan.wallPercent();
                    case 16 -> CasinoTerminalBlockEntity.this.roomScan.roofPercent();
                    case 17 -> CasinoTerminalBlockEntity.this.roomScan.gamePositions().size();
                    case 18 -> CasinoTerminalBlockEntity.this.casinoOpen ? 1 : 0;
                    case 19 -> CasinoTerminalBlockEntity.this.roomScan.doorCount();
                    case 20 -> CasinoTerminalBlockEntity.this.roomScan.status();
                    case 21 -> CasinoTerminalBlockEntity.this.activeGuestCount;
                    case 22 -> account.getChipValue();
                    case 23 -> viewer.m_20148_().equals(CasinoTerminalBlockEntity.this.getOwner()) ? 1 : 0;
                    case 24 -> DataSyncUtil.low16(account.getJackpot());
                    case 25 -> DataSyncUtil.high16(account.getJackpot());
                    default -> 0;
                };
            }
            // Writes are ignored, since every value is computed from the account or the scan.
            public void m_8050_(int index, int value) { }
            // Must equal the highest index handled above plus one, covering 0 to 25.
            @Override public int m_6499_() { return 26; }
        };
    }

    /**
     * Owner-only purchase: the price is spent first, and the item is handed over only when spend
     * succeeds. The saved data is then marked changed so the new balance persists.
     */
    private boolean tryBuy(Player player, Item item, int price) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !player.m_20148_().equals(getOwner())) return false;
        CasinoSavedData data = CasinoSavedData.get(serverLevel);
        CasinoSavedData.CasinoAccount account = data.getOrCreate(getOwner());
        if (!account.spend(price)) return false;
        give(player, new ItemStack(item));
        data.markChanged();
        return true;
    }

    /**
     * When the inventory add reports failure, the stack is dropped at the player instead, so a
     * full inventory does not swallow the purchase.
     */
    private void give(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    /**
     * Fixed price per machine, each routed through tryBuy.
     */
    public boolean tryBuyWheel(Player player) { return tryBuy(player, ModItems.PRIZE_WHEEL_ITEM.get(), 2300); }
    public boolean tryBuyScratch(Player player) { return tryBuy(player, ModItems.SCRATCH_MACHINE_ITEM.get(), 1800); }
    public boolean tryBuyPoker(Player player) { return tryBuy(player, ModItems.VIDEO_POKER_ITEM.get(), 2600); }
    public boolean tryBuyDice(Player player) { return tryBuy(player, ModItems.DICE_MACHINE_ITEM.get(), 2100); }
    public boolean tryBuySlot(Player player) { return tryBuy(player, ModItems.SLOT_MACHINE_ITEM.get(), 1500); }
    public boolean tryBuyRoulette(Player player) { return tryBuy(player, ModItems.ROULETTE_TABLE_ITEM.get(), 3500); }
    public boolean tryBuyBlackjack(Player player) { return tryBuy(player, ModItems.BLACKJACK_TABLE_ITEM.get(), 3000); }
    public boolean tryBuyCashier(Player player) { return tryBuy(player, ModItems.CASHIER_COUNTER_ITEM.get(), 1200); }

    /**
     * Spends BUILD_KIT_COST once and gives 32 floor, 48 wall, 32 ceiling and 2 entrance items.
     */
    public boolean tryBuyBuildKit(Player player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !player.m_20148_().equals(getOwner())) return false;
        CasinoSavedData data = CasinoSavedData.get(serverLevel);
        if (!data.getOrCreate(getOwner()).spend(BUILD_KIT_COST)) return false;
        give(player, new ItemStack(ModItems.CASINO_FLOOR_ITEM.get(), 32));
        give(player, new ItemStack(ModItems.CASINO_WALL_ITEM.get(), 48));
        give(player, new ItemStack(ModItems.CASINO_CEILING_ITEM.get(), 32));
        give(player, new ItemStack(ModItems.CASINO_ENTRANCE_ITEM.get(), 2));
        data.markChanged();
        return true;
    }

    /**
     * Cycles the owner's chip value, marks the saved data changed, then calls sync.
     */
    public boolean tryChangeChipValue(Player player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !getOwner().equals(player.m_20148_())) return false;
        CasinoSavedData data = CasinoSavedData.get(serverLevel);
        data.getOrCreate(getOwner()).nextChipValue();
        data.markChanged();
        sync();
        return true;
    }

    /**
     * On a successful upgrade the room is rescanned, because the scan's floor limit comes from the
     * account's max floor tiles.
     */
    public boolean tryUpgrade(Player player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !player.m_20148_().equals(getOwner())) return false;
        CasinoSavedData data = CasinoSavedData.get(serverLevel);
        boolean ok = data.getOrCreate(getOwner()).upgrade();
        if (ok) {
            data.markChanged();
            refreshRoomScan(serverLevel);
        }
        return ok;
    }

    /**
     * The entity is created before spending, so a failed creation costs nothing. After spend
     * succeeds, the employee is bound to the owner, the role and this terminal.
     */
    public boolean tryHireEmployee(Player player, CasinoEmployeeEntity.Role role, int cost) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !player.m_20148_().equals(getOwner())) return false;
        CasinoEmployeeEntity employee = ModEntities.CASINO_EMPLOYEE.get().m_20615_(serverLevel);
        if (employee == null) return false;
        CasinoSavedData data = CasinoSavedData.get(serverLevel);
        if (!data.getOrCreate(getOwner()).spend(cost)) return false;
        employee.setCasinoOwner(getOwner());
        employee.setRole(role);
        // Guards get a main-hand item with a drop chance of 0, so it does not drop when the guard
        // dies.
        if (role == CasinoEmployeeEntity.Role.GUARD) {
            employee.m_8061_(EquipmentSlot.MAINHAND,
                    new ItemStack(Items.f_42383_));
            employee.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }
        employee.setHomeTerminal(m_58899_());
        // Rescans so the spawn spot comes from current walkable positions. With none, it falls
        // back to one block along +x from the terminal, centred on the block.
        refreshRoomScan(serverLevel);
        BlockPos spawn = roomScan.walkablePositions().isEmpty()
                ? m_58899_().m_7918_(1, 0, 0)
                : roomScan.walkablePositions().get(serverLevel.f_46441_.m_188503_(roomScan.walkablePositions().size()));
        employee.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D,
                serverLevel.f_46441_.m_188501_() * 360.0F, 0.0F);
        serverLevel.m_7967_(employee);
        data.markChanged();
        return true;
    }

    /**
     * Rescans and reports the outcome to the owner in chat.
     */
    public boolean tryScan(Player player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !player.m_20148_().equals(getOwner())) return false;
        refreshRoomScan(serverLevel);
        // The default arm covers any status not listed below, such as a valid room, and still
        // needs at least one game position to report success.
        Component message = switch (roomScan.status()) {
            default -> roomScan.gamePositions().isEmpty()
                    ? Component.m_237115_("message.casinomanager.scan_need_game")
                    : Component.m_237110_("message.casinomanager.scan_ok",
                    roomScan.floorCount(), roomScan.gamePositions().size(), roomScan.entrances().size());
            case CasinoRoomScanner.STATUS_NO_FLOOR -> Component.m_237115_("message.casinomanager.scan_no_floor");
            case CasinoRoomScanner.STATUS_TOO_SMALL -> Component.m_237110_("message.casinomanager.scan_too_small", roomScan.floorCount());
            case CasinoRoomScanner.STATUS_TOO_LARGE -> Component.m_237110_("message.casinomanager.scan_too_large",
                    roomScan.floorCount(), roomScan.maxFloorTiles());
            case CasinoRoomScanner.STATUS_WALLS -> Component.m_237110_("message.casinomanager.scan_walls", roomScan.wallPercent());
            case CasinoRoomScanner.STATUS_ROOF -> Component.m_237110_("message.casinomanager.scan_roof", roomScan.roofPercent());
            case CasinoRoomScanner.STATUS_ENTRANCE -> Component.m_237115_("message.casinomanager.scan_entrance");
            case CasinoRoomScanner.STATUS_ENTRANCE_BLOCKED -> Component.m_237115_("message.casinomanager.scan_entrance_blocked");
        };
        player.m_5661_(message, false);
        return true;
    }

    /**
     * Closing is always allowed and keeps the doors open while guests remain so they can leave;
     * the door sync in serverTick closes them once the count reaches zero. Opening requires a
     * valid structure, at least one game and passing maintenance, checked in that order. An
     * invalid structure falls back to the scan report.
     */
    public boolean tryToggleOpen(Player player) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || getOwner() == null
                || !player.m_20148_().equals(getOwner())) return false;
        refreshRoomScan(serverLevel);
        if (casinoOpen) {
            casinoOpen = false;
            m_6596_();
            setEntranceDoorsOpen(serverLevel, activeGuestCount > 0);
            player.m_5661_(Component.m_237115_("message.casinomanager.closed_graceful"), true);
            return true;
        }
        if (!roomScan.structureValid()) {
            tryScan(player);
            return false;
        }
        if (roomScan.gamePositions().isEmpty()) {
            player.m_5661_(Component.m_237115_("message.casinomanager.scan_need_game"), true);
            return false;
        }
        if (!CasinoMarketService.maintenance(this, serverLevel)) {
            player.m_5661_(Component.m_237115_("message.casinomanager.market_maintenance"), true);
            return false;
        }
        casinoOpen = true;
        // The first spawn attempt then comes 21 ticks after opening instead of waiting out a
        // longer cooldown.
        spawnCooldown = 20;
        setEntranceDoorsOpen(serverLevel, true);
        m_6596_();
        player.m_5661_(Component.m_237115_("message.casinomanager.opened"), true);
        return true;
    }

    /**
     * Starts from the saved data and, on the server with an owner, adds the Hud keys that load
     * copies into the client fields.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = m_187482_();
        if (f_58857_ instanceof ServerLevel server && getOwner() != null) {
            CasinoSavedData.CasinoAccount account = CasinoSavedData.get(server).getOrCreate(getOwner());
            tag.m_128405_("HudBalance", account.getBalance());
            tag.m_128405_("HudReputation", account.getReputation());
            tag.m_128405_("HudGuests", activeGuestCount);
            tag.m_128405_("HudCapacity", account.getGuestCapacity());
            tag.m_128379_("HudOpen", casinoOpen);
        }
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Only the open flag is persisted here; the scan, guest count and cooldowns are rebuilt after
     * loading.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("CasinoOpen", casinoOpen);
    }

    /**
     * Runs for both disk loads and client updates. Hud keys absent from the tag read as 0 or
     * false. Resetting both cooldowns to 1 makes the next server tick rescan and resync the doors.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        clientBalance = tag.m_128451_("HudBalance");
        clientReputation = tag.m_128451_("HudReputation");
        clientGuests = tag.m_128451_("HudGuests");
        clientCapacity = tag.m_128451_("HudCapacity");
        clientOpen = tag.m_128471_("HudOpen");
        casinoOpen = tag.m_128471_("CasinoOpen");
        roomScanCooldown = 1;
        doorSyncCooldown = 1;
    }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.casinomanager.casino_terminal"); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new CasinoTerminalMenu(id, inv, this);
    }

    /**
     * Returns the same packet as getUpdatePacket.
     */
    @Override
    public Packet m_58483_() {
        return getUpdatePacket();
    }
}
