// Stand-in for the host (Minecraft/Forge/Brigadier): a screen widget with bounds, a label, active/visible flags and a tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.joml.Vector3f;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private Component message;
    private boolean hovered;
    private Tooltip tooltip;
    public boolean f_93623_ = true, f_93624_ = true;
    /** Host: the widget's centre in window pixels, as last drawn. */
    public float centreX, centreY;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return width; }
    public int m_93694_() { return height; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean m_198029_() { return hovered; }
    public Tooltip tooltip() { return tooltip; }

    private boolean inside(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    /** Draws the widget (not recording its text: the host lists widgets separately) and notes where its centre landed. */
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        if (!f_93624_) return;
        hovered = inside(mx, my);
        Vector3f c = g.m_280168_().m_85850_().m_252922_().transformPosition(new Vector3f(x + width / 2f, y + height / 2f, 0));
        centreX = c.x; centreY = c.y;
        boolean was = g.recording;
        g.recording = false;
        m_87963_(g, mx, my, partial);
        g.recording = was;
    }

    /**
     * Draws a flat grey box with the centred label. In Minecraft, renderWidget is abstract and
     * buttons draw a textured sprite.
     */
    protected void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF6F6F6F : 0xFF303030);
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    protected void onClick(double mx, double my) {}

    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !inside(mx, my)) return false;
        // Runs onClick without the press sound that Minecraft's widget plays first.
        onClick(mx, my);
        return true;
    }
}
