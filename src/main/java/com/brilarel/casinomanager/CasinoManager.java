/*
 * Mod entry point that, once constructed, registers the blocks, items, block entities, entities
 * and menus on the mod event bus. It then attaches attribute sets to the guest and employee entity
 * types and sets up the market network. It also listens on the game event bus for player logins,
 * so that rewards stored in the world's saved data reach the player.
 */
package com.brilarel.casinomanager;

import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.market.MarketNetwork;
import com.brilarel.casinomanager.registry.ModBlockEntities;
import com.brilarel.casinomanager.registry.ModBlocks;
import com.brilarel.casinomanager.registry.ModEntities;
import com.brilarel.casinomanager.registry.ModItems;
import com.brilarel.casinomanager.registry.ModMenus;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Forge constructs this class once while loading the mod with this id.
 */
@Mod("casinomanager")
public final class CasinoManager {
    public CasinoManager() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        ModBlockEntities.register(bus);
        ModEntities.register(bus);
        ModMenus.register(bus);
        // The attribute event fires on the mod bus, and each of the two living entity types gets
        // the attribute set its own class builds.
        bus.addListener((EntityAttributeCreationEvent event) -> {
            event.put(ModEntities.CASINO_GUEST.get(), CasinoGuestEntity.createAttributes().m_22265_());
            event.put(ModEntities.CASINO_EMPLOYEE.get(), CasinoEmployeeEntity.createAttributes().m_22265_());
        });
        MarketNetwork.register();
        // Prizes and refunds queued while the player was offline are paid on login.
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            // Only server players qualify, and the saved data is looked up through the player's
            // level.
            if (event.getEntity() instanceof ServerPlayer player) CasinoSavedData.get(player.m_284548_()).claimReward(player);
        });
    }
}
