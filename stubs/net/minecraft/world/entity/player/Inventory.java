// Stand-in for the host (Minecraft/Forge/Brigadier): a player's 41 slots (0-35 main, 36-39 armour, 40 offhand).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** player */
    public final Player f_35978_;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(41, ItemStack.f_41583_);
    /** The main-hand slot. */
    public int selected;

    public Inventory(Player player) {
        f_35978_ = player;
    }

    /** getContainerSize */
    public int m_6643_() { return items.size(); }

    /** getItem: the live stack. */
    public ItemStack m_8020_(int slot) { return items.get(slot); }

    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** setChanged: nothing listens for inventory changes in the stand-in. */
    public void m_6596_() {}

    /**
     * add: fills equal stacks in the main slots first, then empty main slots. The argument shrinks by
     * what fit; true when all of it fit.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            ItemStack slot = items.get(i);
            if (slot.m_41619_() || !ItemStack.sameItemSameTags(slot, stack)) continue;
            int n = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
            slot.m_41764_(slot.m_41613_() + n);
            stack.m_41774_(n);
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            int n = Math.min(stack.m_41613_(), stack.m_41741_());
            items.set(i, stack.m_41777_());
            items.get(i).m_41764_(n);
            stack.m_41774_(n);
        }
        return stack.m_41619_();
    }

    CompoundTag save() { return ContainerHelper.m_18973_(new CompoundTag(), items); }

    void load(CompoundTag tag) {
        items.clear();
        ContainerHelper.m_18980_(tag, items);
    }
}
