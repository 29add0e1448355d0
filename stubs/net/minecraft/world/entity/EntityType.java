// Stand-in for the host (Minecraft/Forge/Brigadier): a kind of entity: its factory, category and size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> ZOMBIE = Builder.m_20704_(Monster::new, MobCategory.MONSTER).m_20699_(.6f, 1.95f).m_20712_("zombie");

    static {
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("zombie"), ZOMBIE);
        EntityAttributeCreationEvent.ATTRIBUTES.put(ZOMBIE, new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20)
                .m_22268_(Attributes.f_22279_, .23).m_22268_(Attributes.f_22281_, 3).m_22265_());
    }

    private final EntityFactory<T> factory;
    public final float width, height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** create: a new entity of this type in the level (not yet added to it). */
    public T m_20615_(Level level) { return factory.create(this, level); }

    /** Recreates a saved entity by its "id"; null when the type is unknown. */
    public static Entity loadEntity(CompoundTag tag, ServerLevel level) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.m_7745_(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        Entity entity = type.m_20615_(level);
        entity.loadTag(tag);
        return entity;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = .6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of: the category only matters to natural spawning, which the stand-in does not do. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange: the client sees every entity here. */
        public Builder<T> m_20702_(int chunks) { return this; }

        /** build: the registry, not this name, gives the type its id. */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, width, height); }
    }
}
