/*
 * Registers an item for each placeable block, plus the chip item and two spawn eggs, in a deferred
 * register. Each block item uses the same id as its block, so block and item share a name. Every
 * supplier calls get() on a ModBlocks entry, which works because Forge creates items after blocks.
 * Items exist only once register(bus) attaches the register to the bus.
 */
package com.brilarel.casinomanager.registry;

import com.brilarel.casinomanager.item.CasinoChipItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "casinomanager");

    /**
     * A fresh Item.Properties with no overrides keeps the default item settings.
     */
    public static final RegistryObject<Item> CASINO_TERMINAL_ITEM = ITEMS.register("casino_terminal",
            () -> new BlockItem(ModBlocks.CASINO_TERMINAL.get(), new Item.Properties()));
    public static final RegistryObject<Item> SLOT_MACHINE_ITEM = ITEMS.register("slot_machine",
            () -> new BlockItem(ModBlocks.SLOT_MACHINE.get(), new Item.Properties()));
    public static final RegistryObject<Item> ROULETTE_TABLE_ITEM = ITEMS.register("roulette_table",
            () -> new BlockItem(ModBlocks.ROULETTE_TABLE.get(), new Item.Properties()));
    public static final RegistryObject<Item> BLACKJACK_TABLE_ITEM = ITEMS.register("blackjack_table",
            () -> new BlockItem(ModBlocks.BLACKJACK_TABLE.get(), new Item.Properties()));
    public static final RegistryObject<Item> CASHIER_COUNTER_ITEM = ITEMS.register("cashier_counter",
            () -> new BlockItem(ModBlocks.CASHIER_COUNTER.get(), new Item.Properties()));

    public static final RegistryObject<Item> CASINO_FLOOR_ITEM = ITEMS.register("casino_floor",
            () -> new BlockItem(ModBlocks.CASINO_FLOOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> CASINO_WALL_ITEM = ITEMS.register("casino_wall",
            () -> new BlockItem(ModBlocks.CASINO_WALL.get(), new Item.Properties()));
    public static final RegistryObject<Item> CASINO_CEILING_ITEM = ITEMS.register("casino_ceiling",
            () -> new BlockItem(ModBlocks.CASINO_CEILING.get(), new Item.Properties()));
    /**
     * DoubleHighBlockItem places the door's lower and upper halves together, which a plain
     * BlockItem would not.
     */
    public static final RegistryObject<Item> CASINO_ENTRANCE_ITEM = ITEMS.register("casino_entrance",
            () -> new DoubleHighBlockItem(ModBlocks.CASINO_ENTRANCE.get(), new Item.Properties()));

    /**
     * The chip is the only item here with its own item class and an explicit stack limit.
     */
    public static final RegistryObject<Item> CASINO_CHIP = ITEMS.register("casino_chip",
            () -> new CasinoChipItem(new Item.Properties().m_41487_(64)));

    /**
     * The egg takes the RegistryObject itself rather than its value, so the entity type can be
     * resolved after items are built. The two hex ints are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> CASINO_GUEST_SPAWN_EGG = ITEMS.register("casino_guest_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.CASINO_GUEST, 0x222222, 0xD5B146, new Item.Properties()));
    public static final RegistryObject<Item> CASINO_EMPLOYEE_SPAWN_EGG = ITEMS.register("casino_employee_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.CASINO_EMPLOYEE, 0x151515, 0xA51E2B, new Item.Properties()));

    /**
     * The two machine pairs share block entity types, but each block still gets its own item.
     */
    public static final RegistryObject<Item> SUPPLY_CRATE_ITEM = ITEMS.register("supply_crate",
            () -> new BlockItem(ModBlocks.SUPPLY_CRATE.get(), new Item.Properties()));
    public static final RegistryObject<Item> VIDEO_POKER_ITEM = ITEMS.register("video_poker",
            () -> new BlockItem(ModBlocks.VIDEO_POKER.get(), new Item.Properties()));
    public static final RegistryObject<Item> DICE_MACHINE_ITEM = ITEMS.register("dice_machine",
            () -> new BlockItem(ModBlocks.DICE_MACHINE.get(), new Item.Properties()));
    public static final RegistryObject<Item> PRIZE_WHEEL_ITEM = ITEMS.register("prize_wheel",
            () -> new BlockItem(ModBlocks.PRIZE_WHEEL.get(), new Item.Properties()));
    public static final RegistryObject<Item> SCRATCH_MACHINE_ITEM = ITEMS.register("scratch_machine",
            () -> new BlockItem(ModBlocks.SCRATCH_MACHINE.get(), new Item.Properties()));

    private ModItems() {}

    /**
     * Until this runs, every item RegistryObject above holds no value, so calling get() on one
     * fails.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
