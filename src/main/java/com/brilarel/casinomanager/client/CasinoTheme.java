/*
 * Shared colour constants and drawing helpers for the casino screens: layered fill rectangles for
 * panels and frames, a poker-chip mark, a progress bar, text scaled to fit a width, and the
 * opening zoom scale. The text helpers push and pop the pose stack around their own translate and
 * scale, so the caller's transform is unchanged afterwards.
 */
package com.brilarel.casinomanager.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

final class CasinoTheme {
    static final int GOLD = 0xFFE8C97C;
    static final int TEXT = 0xFFF4ECD9;
    static final int MUTED = 0xFF9AB6B6;
    static final int GREEN = 0xFF68E1A2;

    static float screenScale(int windowWidth, int windowHeight, int imageWidth, int imageHeight, long openedAt) {
        // Fit keeps a 6 pixel margin per side and never enlarges, e.g. a 300-wide window and
        // 360-wide image give 288 / 360 = 0.8.
        float fit = Math.min(1f, Math.min((windowWidth - 12f) / imageWidth, (windowHeight - 12f) / imageHeight));
        double progress = Math.max(0, Math.min(1, (System.nanoTime() - openedAt) / 280_000_000.0));
        // Cubic ease-out grows from 0.94 to 1 times fit over 280 ms, so the 0.8 example starts at
        // 0.752; the result never drops below 0.1.
        return Math.max(0.1f, fit * (float) (1.0 - .06 * Math.pow(1 - progress, 3)));
    }

    static void panel(GuiGraphics graphics, int x, int y, int w, int h) {
        // Offset translucent shadow first, then two overlapping rectangles that leave the corners
        // notched, then a gradient inside and a one-pixel highlight line.
        graphics.m_280509_(x + 3, y + 4, x + w + 3, y + h + 4, 0x66000000);
        graphics.m_280509_(x + 2, y, x + w - 2, y + h, 0xFF947447);
        graphics.m_280509_(x, y + 2, x + w, y + h - 2, 0xFF947447);
        graphics.m_280024_(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF193137, 0xFF0B161F);
        graphics.m_280509_(x + 4, y + 4, x + w - 4, y + 5, 0x554FE3BB);
    }

    static void frame(GuiGraphics graphics, int x, int y, int w, int h) {
        panel(graphics, x, y, w, h);
        graphics.m_280024_(x + 5, y + 5, x + w - 5, y + 30, 0xFF315852, 0xFF193E3B);
        graphics.m_280509_(x + 9, y + 30, x + w - 9, y + 31, 0xFFB89351);
        double t = System.nanoTime() / 1_000_000_000.0;
        // The shine sweeps back and forth over w - 28 pixels by the sine of wall-clock time, one
        // cycle about every 9 seconds.
        int shine = x + 8 + (int) ((Math.sin(t * .7) * .5 + .5) * (w - 28));
        graphics.m_280509_(shine, y + 30, shine + 12, y + 31, 0xFFF8DCA1);
        chip(graphics, x + 14, y + 17, GOLD);
        chip(graphics, x + w - 15, y + 17, GOLD);
    }

    static void chip(GuiGraphics graphics, int x, int y, int color) {
        graphics.m_280509_(x - 4, y - 3, x + 5, y + 4, color);
        graphics.m_280509_(x - 3, y - 4, x + 4, y + 5, color);
        graphics.m_280509_(x - 2, y - 2, x + 3, y + 3, 0xFF223C3C);
        graphics.m_280509_(x, y - 4, x + 1, y - 2, 0xFFFFFFFF);
        graphics.m_280509_(x, y + 3, x + 1, y + 5, 0xFFFFFFFF);
    }

    static void fit(GuiGraphics graphics, Font font, Component text, int x, int y, int w, int color) {
        // Only shrinks, never enlarges; Math.max avoids dividing by zero for empty text.
        float scale = Math.min(1f, (float) w / Math.max(1, font.m_92852_(text)));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280614_(font, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    static void big(GuiGraphics graphics, Font font, String text, int x, int y, int w, float size, int color) {
        // Scales up to size but caps it so the text width stays within w.
        float s = Math.min(size, (float) w / Math.max(1, font.m_92895_(text)));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(s, s, 1);
        graphics.m_280137_(font, text, 0, 0, color);
        graphics.m_280168_().m_85849_();
    }

    static void bar(GuiGraphics graphics, int x, int y, int w, float amount, int color) {
        graphics.m_280509_(x, y, x + w, y + 4, 0xFF071317);
        // Amount is clamped to 0..1 before it becomes a pixel width.
        int fill = (int) (w * Math.max(0, Math.min(1, amount)));
        graphics.m_280024_(x, y, x + fill, y + 4, color, 0xFF2B715C);
        // The bright tip pixel is drawn only when something is filled.
        if (fill > 0) graphics.m_280509_(x + fill - 1, y, x + fill, y + 4, 0xFFDEF9C8);
    }
}
