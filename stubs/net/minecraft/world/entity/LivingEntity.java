// Stand-in for the host (Minecraft/Forge/Brigadier): an entity with health, attributes and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import standin.Log;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = EntityAttributeCreationEvent.ATTRIBUTES.get(type);
        attributes = supplier != null ? supplier : new AttributeSupplier.Builder().m_22265_();
        health = (float) attribute(Attributes.f_22276_);
    }

    public double attribute(Attribute attribute) { return attributes.value(attribute); }

    /** Takes damage; at 0 health the entity dies and is removed. */
    public void hurt(float amount) {
        if (!m_6084_()) return;
        health = Math.max(0, health - amount);
        if (health > 0) return;
        Log.line("[entity] " + BuiltInRegistries.ENTITY_TYPE.getKey(getType()) + " #" + m_19879_() + " died");
        // Removed at once in this stub; in Minecraft a dead entity stays about 20 ticks for its
        // death animation before removal.
        m_146870_();
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** swing: only an animation; the stand-in shows none. */
    public void m_6674_(InteractionHand hand) {}

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.putDouble("Health", health);
        ItemStack hand = getItemBySlot(EquipmentSlot.MAINHAND);
        if (!hand.m_41619_()) tag.m_128365_("MainHand", hand.saveTag());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = (float) tag.getDouble("Health");
        // Minecraft keeps held items in a HandItems list tag, not a MainHand compound.
        m_8061_(EquipmentSlot.MAINHAND, ItemStack.of(tag.m_128469_("MainHand")));
    }
}
