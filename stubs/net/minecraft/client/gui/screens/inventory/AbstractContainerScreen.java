// Stand-in for the host (Minecraft/Forge/Brigadier): a screen showing a menu, laid out in an image centred in the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected int f_97726_ = 176, f_97727_ = 166, f_97735_, f_97736_;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        f_97732_ = menu;
    }

    @Override protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** Background, widgets, then the labels in coordinates relative to the image's corner. */
    @Override public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        m_7286_(g, partial, mx, my);
        super.m_88315_(g, mx, my, partial);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(g, mx - f_97735_, my - f_97736_);
        g.m_280168_().m_85849_();
    }

    protected abstract void m_7286_(GuiGraphics g, float partial, int mx, int my);

    protected void m_280003_(GuiGraphics g, int mx, int my) { g.m_280614_(f_96547_, f_96539_, 8, 6, 0xFF404040, false); }

    /** Draws the tooltip of the widget under the pointer. */
    protected void m_280072_(GuiGraphics g, int mx, int my) {
        for (AbstractWidget w : widgets())
            if (w.f_93624_ && w.m_198029_() && w.tooltip() != null) {
                g.m_280509_(mx + 10, my - 14, mx + 14 + f_96547_.m_92852_(w.tooltip().text()), my - 2, 0xF0100010);
                g.m_280614_(f_96547_, w.tooltip().text(), mx + 12, my - 12, 0xFFFFFFFF, true);
            }
    }

    /** Closing the screen closes its menu on both sides. */
    @Override public void m_7861_() {
        ServerPlayer server = f_96541_.f_91074_.twin;
        if (server.f_36096_ != null && server.f_36096_.clientTwin == f_97732_) server.closeMenu();
    }
}
