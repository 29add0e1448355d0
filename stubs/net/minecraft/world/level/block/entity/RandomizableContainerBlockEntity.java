// Stand-in for the host (Minecraft/Forge/Brigadier): a block entity holding a chest-like container that opens a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** setItems */
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** getDefaultName */
    protected abstract Component m_6820_();

    /** createMenu for the player's inventory */
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    /** canOpen: no lock, so anyone. */
    public boolean m_7525_(Player player) { return true; }

    @Override
    public ItemStack m_8020_(int slot) { return m_7086_().get(slot); }

    /** stillValid: the block entity is still in place and the player within 8 blocks. */
    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public Component m_5446_() { return m_6820_(); }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return m_7525_(player) ? m_6555_(id, inventory) : null;
    }
}
