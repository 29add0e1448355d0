/*
 * Declares eight menu types under the casinomanager namespace in one deferred register. Each
 * field's supplier builds a menu type from a menu constructor. The types become usable only after
 * register hands the register to the mod event bus and registration runs.
 */
package com.brilarel.casinomanager.registry;

import com.brilarel.casinomanager.menu.BlackjackMenu;
import com.brilarel.casinomanager.menu.CashierMenu;
import com.brilarel.casinomanager.menu.CasinoMachineMenu;
import com.brilarel.casinomanager.menu.CasinoMarketMenu;
import com.brilarel.casinomanager.menu.CasinoTerminalMenu;
import com.brilarel.casinomanager.menu.PrizeMachineMenu;
import com.brilarel.casinomanager.menu.RouletteMenu;
import com.brilarel.casinomanager.menu.SlotMachineMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    /**
     * This string is the namespace for every id below, so an id reads like
     * casinomanager:slot_machine; changing either part changes the registered id.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "casinomanager");

    /**
     * IForgeMenuType.create wraps a factory that also receives the extra buffer sent when the
     * server opens the screen, so each referenced constructor must accept the window id, the
     * player inventory and that buffer. The supplier runs only during registration, so calling
     * get() on a field earlier fails.
     */
    public static final RegistryObject<MenuType<CasinoTerminalMenu>> CASINO_TERMINAL = MENUS.register("casino_terminal",
            () -> IForgeMenuType.create(CasinoTerminalMenu::new));
    public static final RegistryObject<MenuType<SlotMachineMenu>> SLOT_MACHINE = MENUS.register("slot_machine",
            () -> IForgeMenuType.create(SlotMachineMenu::new));
    public static final RegistryObject<MenuType<RouletteMenu>> ROULETTE_TABLE = MENUS.register("roulette_table",
            () -> IForgeMenuType.create(RouletteMenu::new));
    public static final RegistryObject<MenuType<BlackjackMenu>> BLACKJACK_TABLE = MENUS.register("blackjack_table",
            () -> IForgeMenuType.create(BlackjackMenu::new));
    public static final RegistryObject<MenuType<CashierMenu>> CASHIER_COUNTER = MENUS.register("cashier_counter",
            () -> IForgeMenuType.create(CashierMenu::new));
    public static final RegistryObject<MenuType<CasinoMarketMenu>> CASINO_MARKET = MENUS.register("casino_market",
            () -> IForgeMenuType.create(CasinoMarketMenu::new));
    public static final RegistryObject<MenuType<CasinoMachineMenu>> CASINO_MACHINE = MENUS.register("casino_machine",
            () -> IForgeMenuType.create(CasinoMachineMenu::new));
    public static final RegistryObject<MenuType<PrizeMachineMenu>> PRIZE_MACHINE = MENUS.register("prize_machine",
            () -> IForgeMenuType.create(PrizeMachineMenu::new));

    private ModMenus() {}

    public static void register(IEventBus bus) { MENUS.register(bus); }
}
