/*
 * Holds a delivered order for one owner in 27 chest slots. receive fills the slots from a
 * prototype stack and tags the crate with owner and order ids. Only the owner may open it, or
 * anyone when no owner is set. Once emptied, the crate removes itself when closed. Items, owner
 * and order are kept in NBT.
 */
package com.brilarel.casinomanager.blockentity;

import com.brilarel.casinomanager.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class SupplyCrateBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    private UUID owner;
    private UUID order;

    public SupplyCrateBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SUPPLY_CRATE.get(), pos, state);
    }

    /**
     * Splits count into stacks of the prototype's maximum size from slot 0, e.g. a max of 64 and
     * count 150 gives 64, 64 and 22; any amount beyond 27 full stacks is not placed.
     */
    public void receive(UUID owner, UUID order, ItemStack prototype, int count) {
        this.owner = owner;
        this.order = order;
        for (int i = 0; i < 27 && count > 0; i++) {
            int stackSize = Math.min(prototype.m_41741_(), count);
            ItemStack item = prototype.m_41777_();
            item.m_41764_(stackSize);
            items.set(i, item);
            count -= stackSize;
        }
        m_6596_();
    }

    public boolean isOrder(UUID order) { return order.equals(this.order); }
    /**
     * A crate with no owner set can be opened by any player.
     */
    @Override public boolean m_7525_(Player player) { return owner == null || owner.equals(player.m_20148_()); }
    @Override public int m_6643_() { return 27; }
    @Override protected NonNullList<ItemStack> m_7086_() { return items; }
    @Override protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component m_6820_() { return Component.m_237115_("container.casinomanager.supply_crate"); }
    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return ChestMenu.m_39237_(id, inventory, this); }
    @Override public boolean m_6542_(Player player) { return m_7525_(player) && super.m_6542_(player); }
    // an emptied crate breaks once it is closed
    @Override public void m_5785_(Player player) {
        // Removal runs only on the server and only when every slot is empty.
        if (f_58857_ != null && !f_58857_.f_46443_ && m_7983_()) {
            f_58857_.m_46961_(f_58858_, false);
        }
    }

    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        if (order != null) tag.m_128362_("Order", order);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots are reset to 27 empty stacks before reading, so slots absent from the tag end up
        // empty.
        items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        // A missing owner tag leaves the crate open to any player.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        order = tag.m_128403_("Order") ? tag.m_128342_("Order") : null;
    }
}
