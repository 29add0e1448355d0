// Stand-in for the host (Minecraft/Forge/Brigadier): a button that runs its press action.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractButton {
    protected static final CreateNarration f_252438_ = message -> message;
    private final OnPress onPress;

    /**
     * The narration argument is ignored here, while Minecraft's Button keeps it for narration.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override public void m_5691_() { onPress.onPress(this); }

    public interface OnPress { void onPress(Button button); }

    public interface CreateNarration { Component narrate(Component message); }
}
