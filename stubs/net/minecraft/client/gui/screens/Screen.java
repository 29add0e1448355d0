// Stand-in for the host (Minecraft/Forge/Brigadier): a screen with widgets, drawn and clicked in gui pixels.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    /** Host: System.nanoTime() when the last widget was added. */
    public long widgetsAddedAt;

    protected Screen(Component title) { f_96539_ = title; }

    /** Host: attaches the screen to the game at the window size and builds its widgets. */
    public void hostInit(Minecraft mc, int width, int height) {
        f_96541_ = mc; f_96547_ = mc.f_91062_; f_96543_ = width; f_96544_ = height;
        m_232761_();
    }

    public List<AbstractWidget> widgets() { return widgets; }

    protected void m_7856_() {}

    protected void m_232761_() { widgets.clear(); m_7856_(); }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        widgetsAddedAt = System.nanoTime();
        return widget;
    }

    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        for (AbstractWidget w : List.copyOf(widgets)) w.m_88315_(g, mx, my, partial);
    }

    public void m_280273_(GuiGraphics g) { g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) if (w.m_6375_(mx, my, button)) return true;
        return false;
    }

    public boolean m_6348_(double mx, double my, int button) { return false; }

    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return false; }

    /** Escape (256) closes the screen. */
    public boolean m_7933_(int key, int scan, int mods) {
        if (key != 256) return false;
        m_7379_();
        return true;
    }

    public void m_7379_() { f_96541_.setScreen(null); }

    /** Called when the screen is replaced or closed. */
    public void m_7861_() {}
}
