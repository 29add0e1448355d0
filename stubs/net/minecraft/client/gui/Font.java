// Stand-in for the host (Minecraft/Forge/Brigadier): the text font, measured and drawn with a Java2D font.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class Font {
    private static final RenderType TEXT = new RenderType("text", new ResourceLocation("minecraft", "default"));
    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontRenderContext frc = new FontRenderContext(null, true, false);

    public int m_92895_(String text) { return (int) Math.ceil(awt.getStringBounds(text, frc).getWidth()); }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    /** Host: draws text with its top-left at x, y in the graphics' current transform; alpha 0 counts as opaque. */
    void draw(Graphics2D g, String text, float x, float y, int argb) {
        g.setFont(awt);
        g.setColor(new Color((argb >>> 24) == 0 ? argb | 0xFF000000 : argb, true));
        g.drawString(text, x, y + 8);
    }

    /** Draws text in the world: one quad per glyph into the buffers; returns the end x. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        if (buffers instanceof MultiBufferSource.Collector c) c.texts.add(text);
        VertexConsumer v = buffers.m_6299_(TEXT);
        float cx = x;
        for (char ch : text.toCharArray()) {
            float w = m_92895_(String.valueOf(ch));
            if (ch != ' ') for (float[] p : new float[][]{{cx, y}, {cx, y + 8}, {cx + w, y + 8}, {cx + w, y}})
                v.m_252986_(pose, p[0], p[1], 0).m_6122_(color >> 16 & 255, color >> 8 & 255, color & 255, 255).m_7421_(0, 0).m_85969_(light).m_5752_();
            cx += w;
        }
        return (int) cx;
    }

    public enum DisplayMode { NORMAL }
}
