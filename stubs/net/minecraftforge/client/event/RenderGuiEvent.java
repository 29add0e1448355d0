// Stand-in for the host (Minecraft/Forge/Brigadier): posted on the FORGE bus when the in-game HUD is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiEvent extends Event {
    private final GuiGraphics graphics;
    private final float partialTick;

    protected RenderGuiEvent(GuiGraphics graphics, float partialTick) { this.graphics = graphics; this.partialTick = partialTick; }

    public GuiGraphics getGuiGraphics() { return graphics; }
    public float getPartialTick() { return partialTick; }

    /** After the vanilla HUD. */
    public static class Post extends RenderGuiEvent {
        public Post(GuiGraphics graphics, float partialTick) { super(graphics, partialTick); }
    }
}
