/*
 * Client-only mod-bus listener that, during client setup and renderer registration, links each
 * menu type to its screen and each block entity or entity type to its renderer.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.registry.ModEntities;
import com.brilarel.casinomanager.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "casinomanager", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    @SubscribeEvent
    public static void screens(FMLClientSetupEvent e) {
        // enqueueWork runs these screen registrations on the main thread rather than during
        // parallel mod setup.
        e.enqueueWork(() -> {
            // The casino machine menu picks its screen per menu instance: VideoPokerScreen when
            // poker() is true, otherwise CasinoMachineScreen.
            MenuScreens.m_96206_(ModMenus.CASINO_MACHINE.get(), (menu, inventory, title) -> menu.poker()
                    ? new VideoPokerScreen(menu, inventory, title)
                    : new CasinoMachineScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenus.PRIZE_MACHINE.get(), PrizeMachineScreen::new);
            MenuScreens.m_96206_(ModMenus.CASINO_MARKET.get(), CasinoMarketScreen::new);
            MenuScreens.m_96206_(ModMenus.CASINO_TERMINAL.get(), CasinoTerminalScreen::new);
            MenuScreens.m_96206_(ModMenus.SLOT_MACHINE.get(), SlotMachineScreen::new);
            MenuScreens.m_96206_(ModMenus.ROULETTE_TABLE.get(), RouletteScreen::new);
            MenuScreens.m_96206_(ModMenus.BLACKJACK_TABLE.get(), BlackjackScreen::new);
            MenuScreens.m_96206_(ModMenus.CASHIER_COUNTER.get(), CashierScreen::new);
        });
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        // All seven block entity types share CasinoTableRenderer, each registration supplying it
        // through a constructor reference.
        e.registerBlockEntityRenderer(ModBlockEntities.PRIZE_MACHINE.get(), CasinoTableRenderer::new);
        e.registerBlockEntityRenderer(ModBlockEntities.CASINO_MACHINE.get(), CasinoTableRenderer::new);
        e.registerBlockEntityRenderer(ModBlockEntities.CASINO_TERMINAL.get(), CasinoTableRenderer::new);
        e.registerBlockEntityRenderer(ModBlockEntities.CASHIER_COUNTER.get(), CasinoTableRenderer::new);
        e.registerBlockEntityRenderer(ModBlockEntities.SLOT_MACHINE.get(), CasinoTableRenderer::new);
        e.registerBlockEntityRenderer(ModBlockEntities.ROULETTE_TABLE.get(), CasinoTableRenderer::new);
        e.registerBlockEntityRenderer(ModBlockEntities.BLACKJACK_TABLE.get(), CasinoTableRenderer::new);
        // The guest and employee entities each get their own renderer.
        e.registerEntityRenderer(ModEntities.CASINO_GUEST.get(), CasinoGuestRenderer::new);
        e.registerEntityRenderer(ModEntities.CASINO_EMPLOYEE.get(), CasinoEmployeeRenderer::new);
    }
}
