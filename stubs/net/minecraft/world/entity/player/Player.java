// Stand-in for the host (Minecraft/Forge/Brigadier): a player (server side ServerPlayer, client side LocalPlayer).
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.Log;

public abstract class Player extends LivingEntity {
    public final String name;
    private final Inventory inventory = new Inventory(this);
    /** containerMenu: the open menu, null when none. */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, UUID uuid, String name) {
        super(null, level);
        this.uuid = uuid;
        this.name = name;
    }

    /** displayClientMessage: chat, or the action bar above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
        Log.line((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** drop: the stack falls at the player's feet. */
    public void m_36176_(ItemStack stack, boolean randomly) {
        Containers.drop(m_20185_(), m_20186_(), m_20189_(), stack);
    }

    public ItemStack getMainHand() { return inventory.m_8020_(inventory.selected); }

    /** Holds this stack: selects its slot when the inventory has this very stack, else puts it into the selected slot. */
    public void setMainHand(ItemStack stack) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i) == stack) {
                inventory.selected = i;
                return;
            }
        }
        inventory.setItem(inventory.selected, stack);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128469_("Inventory"));
    }
}
