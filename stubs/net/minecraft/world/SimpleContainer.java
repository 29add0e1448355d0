// Stand-in for the host (Minecraft/Forge/Brigadier): a plain container of a fixed number of slots.
package net.minecraft.world;

import java.util.Arrays;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    /**
     * Empty in this stub; Minecraft's SimpleContainer notifies its registered listeners here.
     */
    @Override public void m_6596_() {}

    @Override public boolean m_6542_(Player player) { return true; }
}
