// Stand-in for the host (Minecraft/Forge/Brigadier): the text a widget shows while hovered.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component text;

    private Tooltip(Component text) { this.text = text; }

    public static Tooltip m_257550_(Component text) { return new Tooltip(text); }

    public Component text() { return text; }
}
