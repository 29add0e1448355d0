/*
 * Plays a repeating tick while a machine is busy and a reward sound when it stops with a positive
 * payout, then exposes a pulse that fades after the win. update must be called repeatedly, since a
 * stop is only seen as busy switching from true to false.
 */
package com.brilarel.casinomanager.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

final class CasinoFeedback {
    private boolean spinning;
    private long lastTick;
    private long wonAt;

    void update(boolean busy, int payout) {
        long now = System.nanoTime();
        // While busy, the tick plays at most once per 0.18 seconds.
        if (busy && now - lastTick > 180_000_000L) {
            lastTick = now;
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.m_203334_(), 0.7F, 0.12F));
        }
        if (spinning && !busy) finish(payout);
        spinning = busy;
    }

    void finish(int payout) {
        if (payout <= 0) return;
        wonAt = System.nanoTime();
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12275_, 1.3F, 0.25F));
    }

    float pulse() {
        // Drops linearly from 1 to 0 over 0.9 seconds after the last win.
        return (float) Math.max(0D, 1D - (System.nanoTime() - wonAt) / 900_000_000D);
    }
}
