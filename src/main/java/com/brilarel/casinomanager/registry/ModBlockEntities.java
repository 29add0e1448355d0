/*
 * Declares the mod's block entity types in a deferred register under the casinomanager namespace,
 * each one linking a block entity constructor to the blocks that may hold it. The suppliers run
 * only when the registry event fires after register(bus) has attached the register. They can call
 * get() on ModBlocks entries because Forge registers blocks before block entity types. Two types
 * are shared: one serves both the video poker and dice machines, and another serves both the prize
 * wheel and the scratch machine.
 */
package com.brilarel.casinomanager.registry;

import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;
import com.brilarel.casinomanager.blockentity.CashierCounterBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.blockentity.PrizeMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;
import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.SupplyCrateBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {

    /**
     * Every entry is added while the class initialises, so all of them exist before register(bus)
     * hands the register to the bus.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "casinomanager");

    public static final RegistryObject<BlockEntityType<CasinoTerminalBlockEntity>> CASINO_TERMINAL =
            BLOCK_ENTITIES.register("casino_terminal", () -> BlockEntityType.Builder.m_155273_(
                    CasinoTerminalBlockEntity::new,
                    ModBlocks.CASINO_TERMINAL.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SlotMachineBlockEntity>> SLOT_MACHINE =
            BLOCK_ENTITIES.register("slot_machine", () -> BlockEntityType.Builder.m_155273_(
                    SlotMachineBlockEntity::new,
                    ModBlocks.SLOT_MACHINE.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<RouletteTableBlockEntity>> ROULETTE_TABLE =
            BLOCK_ENTITIES.register("roulette_table", () -> BlockEntityType.Builder.m_155273_(
                    RouletteTableBlockEntity::new,
                    ModBlocks.ROULETTE_TABLE.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BlackjackTableBlockEntity>> BLACKJACK_TABLE =
            BLOCK_ENTITIES.register("blackjack_table", () -> BlockEntityType.Builder.m_155273_(
                    BlackjackTableBlockEntity::new,
                    ModBlocks.BLACKJACK_TABLE.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CashierCounterBlockEntity>> CASHIER_COUNTER =
            BLOCK_ENTITIES.register("cashier_counter", () -> BlockEntityType.Builder.m_155273_(
                    CashierCounterBlockEntity::new,
                    ModBlocks.CASHIER_COUNTER.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SupplyCrateBlockEntity>> SUPPLY_CRATE =
            BLOCK_ENTITIES.register("supply_crate", () -> BlockEntityType.Builder.m_155273_(
                    SupplyCrateBlockEntity::new,
                    ModBlocks.SUPPLY_CRATE.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<CasinoMachineBlockEntity>> CASINO_MACHINE =
            BLOCK_ENTITIES.register("casino_machine", () -> BlockEntityType.Builder.m_155273_(
                    CasinoMachineBlockEntity::new,
                    ModBlocks.VIDEO_POKER.get(), ModBlocks.DICE_MACHINE.get()
            ).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PrizeMachineBlockEntity>> PRIZE_MACHINE =
            BLOCK_ENTITIES.register("prize_machine", () -> BlockEntityType.Builder.m_155273_(
                    PrizeMachineBlockEntity::new,
                    ModBlocks.PRIZE_WHEEL.get(), ModBlocks.SCRATCH_MACHINE.get()
            ).m_58966_(null));

    private ModBlockEntities() {}

    /**
     * Until this runs, none of the RegistryObject fields above resolves to a type, and calling
     * get() on them fails.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
