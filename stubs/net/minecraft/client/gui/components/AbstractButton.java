// Stand-in for the host (Minecraft/Forge/Brigadier): a widget that is pressed by a left click.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void m_5691_();

    @Override protected void onClick(double mx, double my) { m_5691_(); }
}
