// Stand-in for the host (Minecraft/Forge/Brigadier): the plain screen of a chest menu: its slots, then a list of what they hold.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Fixed at 360 here, unlike Minecraft, which sets the height from the chest's row count.
        f_97727_ = 360;
    }

    /**
     * Flat grey rectangles stand in for the chest texture that Minecraft draws.
     */
    @Override protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        g.m_280509_(f_97735_, f_97736_, f_97735_ + f_97726_, f_97736_ + f_97727_, 0xFFC6C6C6);
        Container c = f_97732_.getContainer();
        for (int i = 0; i < c.m_6643_(); i++) {
            int x = f_97735_ + 7 + i % 9 * 18, y = f_97736_ + 17 + i / 9 * 18;
            g.m_280509_(x, y, x + 18, y + 18, 0xFF373737);
            g.m_280509_(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
            g.m_280480_(c.m_8020_(i), x + 1, y + 1);
        }
    }

    /**
     * Minecraft does not list slot contents as text.
     */
    @Override protected void m_280003_(GuiGraphics g, int mx, int my) {
        super.m_280003_(g, mx, my);
        Container c = f_97732_.getContainer();
        int line = 0;
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack stack = c.m_8020_(i);
            if (stack.m_41619_()) continue;
            g.m_280056_(f_96547_, "slot " + i + ": " + stack.m_41613_() + " " + stack.m_41786_().getString(), 8, 21 + (c.m_6643_() + 8) / 9 * 18 + line++ * 10, 0xFF404040, false);
        }
    }
}
