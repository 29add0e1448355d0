// Stand-in for the host (Minecraft/Forge/Brigadier): 2D drawing of screens and the HUD into an image, recording the text drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GuiGraphics {
    /** Host: the image drawn into. */
    public final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    /** Host: every text drawn while recording is on, in drawing order. */
    public final List<String> texts = new ArrayList<>();
    public boolean recording = true;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public PoseStack m_280168_() { return pose; }

    private Graphics2D apply() {
        Matrix4f m = pose.m_85850_().m_252922_();
        // Keeps only the 2D part of the pose, so z and any rotation out of the screen plane are
        // lost; Minecraft renders with the full matrix.
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return g;
    }

    private static Rectangle2D box(int x1, int y1, int x2, int y2) {
        return new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        apply().setPaint(new Color(color, true));
        g.fill(box(x1, y1, x2, y2));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
        apply().setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fill(box(x1, y1, x2, y2));
    }

    /** A texture blit draws a blank placeholder box of the drawn size. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        m_280509_(x, y, x + w, y + h, 0xFFD8D8D8);
        apply().setPaint(new Color(0xFF808080, true));
        g.draw(box(x, y, x + w - 1, y + h - 1));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        // Draws a 16 by 16 placeholder for a non-empty stack, where Minecraft renders the item
        // itself.
        if (!stack.m_41619_()) m_280163_(null, x, y, 0, 0, 16, 16, 16, 16);
    }

    /** Scissor corners are in window pixels. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        g.setTransform(new AffineTransform());
        g.setClip(new Rectangle(x1, y1, x2 - x1, y2 - y1));
    }

    /**
     * Drops the whole clip. Minecraft's GuiGraphics keeps a scissor stack, so enabling a scissor
     * intersects it with any outer area and disabling one restores that area.
     */
    public void m_280618_() { g.setClip(null); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (recording) texts.add(text);
        if (shadow) font.draw(apply(), text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        font.draw(apply(), text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
}
