/*
 * Registers two mob types, guest and employee, in a deferred register. Both are in the CREATURE
 * category, with a 0.6 wide by 1.95 tall hitbox and a client tracking range of 8 chunks. The types
 * exist only after register(bus) attaches the register to the bus.
 */
package com.brilarel.casinomanager.registry;

import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "casinomanager");

    public static final RegistryObject<EntityType<CasinoGuestEntity>> CASINO_GUEST =
            ENTITY_TYPES.register("casino_guest", () -> EntityType.Builder.m_20704_(
                            CasinoGuestEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_("casino_guest"));

    /**
     * The employee type uses the same size, category and range as the guest, so only the entity
     * class tells them apart.
     */
    public static final RegistryObject<EntityType<CasinoEmployeeEntity>> CASINO_EMPLOYEE =
            ENTITY_TYPES.register("casino_employee", () -> EntityType.Builder.m_20704_(
                            CasinoEmployeeEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_("casino_employee"));

    private ModEntities() {}

    /**
     * ModItems passes these RegistryObjects to its spawn eggs, so both types resolve only after
     * this has run.
     */
    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
