// Stand-in for the host (Minecraft/Forge/Brigadier): a menu open on both sides; data slots go server → client as shorts.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> type;
    /** containerId */
    public final int f_38840_;
    private final List<ContainerData> data = new ArrayList<>();
    /** On the server: the client side twin the values go to (null on the client). */
    public AbstractContainerMenu clientTwin;

    protected AbstractContainerMenu(MenuType<?> type, int id) {
        this.type = type;
        this.f_38840_ = id;
    }

    public MenuType<?> getType() { return type; }

    /** addDataSlots */
    protected void m_38884_(ContainerData values) { data.add(values); }

    /** checkContainerDataCount */
    protected static void m_38886_(ContainerData values, int count) {
        if (values.m_6499_() < count) throw new IllegalArgumentException("Container data count " + values.m_6499_() + " is smaller than expected " + count);
    }

    /** broadcastChanges: every data value, cut to a short as the packet does, into the client twin. */
    public void m_38946_() {
        if (clientTwin == null) return;
        for (int i = 0; i < data.size(); i++) {
            ContainerData from = data.get(i), to = clientTwin.data.get(i);
            for (int j = 0; j < from.m_6499_(); j++) to.m_8050_(j, (short) from.m_6413_(j));
        }
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) { return false; }

    /** removed: the menu was closed. */
    public void m_6877_(Player player) {}

    /** quickMoveStack: shift-click on a slot; what moved (empty when nothing). */
    public abstract ItemStack m_7648_(Player player, int slot);
}
