/*
 * Declares every block of the mod in a deferred register. Each block is built by a supplier that
 * copies a vanilla block's properties and then overrides strength, sound, light or occlusion.
 * Machines, tables, the counter, the crate and the entrance get their own block classes, and most
 * of these are paired with block entity types in ModBlockEntities. Floor, wall and ceiling are
 * plain Block instances. Nothing is created until register(bus) attaches the register and the
 * registry event runs the suppliers.
 */
package com.brilarel.casinomanager.registry;

import com.brilarel.casinomanager.block.BlackjackTableBlock;
import com.brilarel.casinomanager.block.CashierCounterBlock;
import com.brilarel.casinomanager.block.CasinoEntranceDoorBlock;
import com.brilarel.casinomanager.block.CasinoMachineBlock;
import com.brilarel.casinomanager.block.CasinoTerminalBlock;
import com.brilarel.casinomanager.block.PrizeMachineBlock;
import com.brilarel.casinomanager.block.RouletteTableBlock;
import com.brilarel.casinomanager.block.SlotMachineBlock;
import com.brilarel.casinomanager.block.SupplyCrateBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "casinomanager");

    /**
     * Properties are copied from a vanilla block, then m_60955_ marks the block as not occluding
     * so faces behind it still render, and m_60913_ sets hardness 3.5 and blast resistance 6.0.
     */
    public static final RegistryObject<Block> CASINO_TERMINAL = BLOCKS.register("casino_terminal",
            () -> new CasinoTerminalBlock(Block.Properties.m_60926_(Blocks.f_50075_).m_60955_().m_60913_(3.5f, 6.0f).m_60918_(SoundType.f_56743_)));
    public static final RegistryObject<Block> SLOT_MACHINE = BLOCKS.register("slot_machine",
            () -> new SlotMachineBlock(Block.Properties.m_60926_(Blocks.f_50075_).m_60955_().m_60913_(2.8f, 5.0f).m_60918_(SoundType.f_56743_)));
    /**
     * Both tables copy the same block, strength and sound, and differ only in their block class.
     */
    public static final RegistryObject<Block> ROULETTE_TABLE = BLOCKS.register("roulette_table",
            () -> new RouletteTableBlock(Block.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60913_(2.5f, 4.0f).m_60918_(SoundType.f_56736_)));
    public static final RegistryObject<Block> BLACKJACK_TABLE = BLOCKS.register("blackjack_table",
            () -> new BlackjackTableBlock(Block.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60913_(2.5f, 4.0f).m_60918_(SoundType.f_56736_)));
    public static final RegistryObject<Block> CASHIER_COUNTER = BLOCKS.register("cashier_counter",
            () -> new CashierCounterBlock(Block.Properties.m_60926_(Blocks.f_50075_).m_60955_().m_60913_(3.0f, 5.0f).m_60918_(SoundType.f_56743_)));

    /**
     * As a plain Block, the floor has no behaviour beyond the copied properties and these
     * overrides, and no block entity.
     */
    public static final RegistryObject<Block> CASINO_FLOOR = BLOCKS.register("casino_floor",
            () -> new Block(Block.Properties.m_60926_(Blocks.f_152555_).m_60913_(2.0f, 6.0f).m_60918_(SoundType.f_56742_)));
    public static final RegistryObject<Block> CASINO_WALL = BLOCKS.register("casino_wall",
            () -> new Block(Block.Properties.m_60926_(Blocks.f_50333_).m_60913_(2.5f, 6.0f).m_60918_(SoundType.f_56742_)));
    // Ceiling emits light level 10.
    public static final RegistryObject<Block> CASINO_CEILING = BLOCKS.register("casino_ceiling",
            () -> new Block(Block.Properties.m_60926_(Blocks.f_50472_).m_60913_(2.0f, 6.0f).m_60918_(SoundType.f_56742_).m_60953_(s -> 10)));
    /**
     * ModItems pairs the entrance with a DoubleHighBlockItem, so it is placed as a two-block-tall
     * block. Like the machines, it does not occlude.
     */
    public static final RegistryObject<Block> CASINO_ENTRANCE = BLOCKS.register("casino_entrance",
            () -> new CasinoEntranceDoorBlock(Block.Properties.m_60926_(Blocks.f_50166_).m_60913_(3.0f, 6.0f).m_60918_(SoundType.f_56743_).m_60955_()));

    /**
     * The single-value strength form sets both hardness and blast resistance to 2.0.
     */
    public static final RegistryObject<Block> SUPPLY_CRATE = BLOCKS.register("supply_crate",
            () -> new SupplyCrateBlock(Block.Properties.m_60926_(Blocks.f_50618_).m_60955_().m_60978_(2.0f).m_222994_()));

    /**
     * Video poker and dice machine share CasinoMachineBlock and differ only in the copied block
     * and the boolean passed to the constructor. Both use the CASINO_MACHINE block entity type.
     */
    public static final RegistryObject<Block> VIDEO_POKER = BLOCKS.register("video_poker",
            () -> new CasinoMachineBlock(Block.Properties.m_60926_(Blocks.f_50075_).m_60955_().m_60978_(3.0f), true));
    public static final RegistryObject<Block> DICE_MACHINE = BLOCKS.register("dice_machine",
            () -> new CasinoMachineBlock(Block.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60978_(3.0f), false));
    /**
     * The prize wheel and the scratch machine follow the same pattern and are both served by the
     * PRIZE_MACHINE block entity type.
     */
    public static final RegistryObject<Block> PRIZE_WHEEL = BLOCKS.register("prize_wheel",
            () -> new PrizeMachineBlock(Block.Properties.m_60926_(Blocks.f_50075_).m_60955_().m_60978_(3.0f), true));
    public static final RegistryObject<Block> SCRATCH_MACHINE = BLOCKS.register("scratch_machine",
            () -> new PrizeMachineBlock(Block.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60978_(3.0f), false));

    private ModBlocks() {}

    /**
     * Attaches the register to the bus. Until then every RegistryObject above holds no block, so
     * suppliers in other registers that call get() on them cannot run.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
