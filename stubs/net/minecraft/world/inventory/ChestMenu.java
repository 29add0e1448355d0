// Stand-in for the host (Minecraft/Forge/Brigadier): a chest's menu (three rows of 9) over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    /** The client side is built over an empty 27-slot container that broadcasts fill. */
    public static final MenuType<ChestMenu> TYPE = new MenuType<>((id, inventory, buf) -> m_39237_(id, inventory, new SimpleContainer(27)));
    private final Container container;

    private ChestMenu(int id, Container container) {
        super(TYPE, id);
        this.container = container;
    }

    /** threeRows */
    public static ChestMenu m_39237_(int id, Inventory inventory, Container container) {
        return new ChestMenu(id, container);
    }

    public Container getContainer() { return container; }

    @Override
    public boolean m_6875_(Player player) { return container.m_6542_(player); }

    /** A chest slot's stack moves into the player's inventory as far as it fits. */
    @Override
    public ItemStack m_7648_(Player player, int slot) {
        if (slot < 0 || slot >= container.m_6643_() || container.m_8020_(slot).m_41619_()) return ItemStack.f_41583_;
        ItemStack stack = container.m_8020_(slot), before = stack.m_41777_();
        player.m_150109_().m_36054_(stack);
        container.m_6596_();
        if (stack.m_41613_() == before.m_41613_()) return ItemStack.f_41583_;
        before.m_41764_(before.m_41613_() - stack.m_41613_());
        return before;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }

    /** Also copies the chest's stacks into the client twin. */
    @Override
    public void m_38946_() {
        super.m_38946_();
        if (clientTwin instanceof ChestMenu twin && twin.container instanceof SimpleContainer client) {
            for (int i = 0; i < container.m_6643_(); i++) client.setItem(i, container.m_8020_(i).m_41777_());
        }
    }
}
