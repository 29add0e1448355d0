/*
 * Draws a roulette table: a wheel texture that spins down, a ball dot that settles on the pocket
 * of f_97732_.getLastNumber(), three colour bet buttons and shared bet controls. Each frame reads
 * spin ticks, last number, payout and balances from f_97732_. CasinoFeedback is fed the busy state
 * and payout to drive a tinted band under the payout line. Drawing and clicks use one
 * CasinoTheme.screenScale factor applied about the window centre.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;
import com.brilarel.casinomanager.menu.RouletteMenu;
import com.brilarel.casinomanager.util.RouletteRules;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RouletteScreen extends AbstractContainerScreen<RouletteMenu> {
    private Button red;
    private Button black;
    private Button green;
    private long openedAt;
    private Button[] betButtons;

    /**
     * Used by the bet controls; the colour buttons send their ids from within button().
     */
    private void send(int button) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, button);
        }
    }

    private final CasinoAnimation animation = new CasinoAnimation();
    private final CasinoFeedback feedback = new CasinoFeedback();

    public RouletteScreen(RouletteMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The 300 by 300 size is what the frame, the wheel centre and the button rows are laid out
        // against.
        f_97726_ = 300;
        f_97727_ = 300;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        openedAt = System.nanoTime();
        red = button("button.casinomanager.bet_red", 12, RouletteTableBlockEntity.BET_RED);
        black = button("button.casinomanager.bet_black", 106, RouletteTableBlockEntity.BET_BLACK);
        green = button("button.casinomanager.bet_green", 200, RouletteTableBlockEntity.BET_GREEN);
        // Bet controls sit at y offset 213, between the progress bar and the colour buttons at
        // 250.
        betButtons = CasinoBetControls.install(this::m_142416_, this::send,
                f_97735_, f_97736_, f_97726_, 213);
    }

    /**
     * Builds an 88×20 colour button on the row at y 250. A click sends the id only when not busy,
     * checked again at click time.
     */
    private Button button(String key, int x, int id) {
        return m_142416_(CasinoButton.make(Component.m_237115_(key), b -> {
            if (!f_97732_.isBusy() && f_96541_ != null && f_96541_.f_91072_ != null) {
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
            }
        }).bounds(f_97735_ + x, f_97736_ + 250, 88, 20).build());
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Updated before any drawing so pulse() in m_280003_ reflects this frame.
        feedback.update(f_97732_.isBusy(), f_97732_.getLastPayout());
        CasinoTheme.frame(g, f_97735_, f_97736_, f_97726_, f_97727_);
        g.m_280024_(f_97735_ + 10, f_97736_ + 35, f_97735_ + 290, f_97736_ + 184, 0xFF125E49, 0xFF063C32);
        // As p reaches 1, ease = (1 - p)^3 falls to 0. At that point the wheel's extra 4π and the
        // ball's extra 20π stop together.
        double p = animation.progress(f_97732_.getSpinTicks(), RouletteTableBlockEntity.SPIN_TICKS);
        double ease = Math.pow(1 - p, 3);
        double wheelAngle = ease * Math.PI * 4;
        // Ball settles on the pocket of the last number after ten extra laps
        double ballAngle = -Math.PI / 2 + RouletteRules.index(f_97732_.getLastNumber()) * Math.PI * 2 / 37 + ease * Math.PI * 20;
        int cx = f_97735_ + 150, cy = f_97736_ + 109;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) wheelAngle));
        g.m_280163_(new ResourceLocation("casinomanager",
                        "textures/block/roulette_wheel.png"),
                -72, -72, 0, 0, 144, 144, 144, 144);
        g.m_280168_().m_85849_();
        // The ball sits 53 px from the centre. Pocket index 0 lies at the top (-π/2), and each
        // index adds 2π/37.
        int bx = cx + (int) (Math.cos(ballAngle) * 53);
        int by = cy + (int) (Math.sin(ballAngle) * 53);
        g.m_280509_(bx - 2, by - 2, bx + 3, by + 3, 0xFFFFF6DA);
        // The gold block covers the hub, where the last number is drawn at y 102, near the centre
        // at 109.
        g.m_280509_(cx - 19, cy - 13, cx + 20, cy + 14, 0xFFB08A35);
        if (f_97732_.isBusy()) {
            // The progress bar is shown only during a spin; p = 0.25 gives a 69 px bar out of 276.
            int width = (int) (276 * p);
            g.m_280509_(f_97735_ + 12, f_97736_ + 191, f_97735_ + 12 + width, f_97736_ + 194, 0xFFE6BF65);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280653_(f_96547_, f_96539_, f_97726_ / 2, 13, CasinoTheme.GOLD);
        // Hides the number during a spin so the result is not shown before the ball lands.
        CasinoTheme.big(g, f_96547_, f_97732_.isBusy() ? "..." : Integer.toString(f_97732_.getLastNumber()),
                f_97726_ / 2, 102, 36, 1.7f, 0xFFFFFFFF);
        g.m_280653_(f_96547_, Component.m_237110_("screen.casinomanager.last_payout",
                        f_97732_.isBusy() ? "..." : CasinoAnimation.number(f_97732_.getLastPayout())),
                f_97726_ / 2, 197, CasinoTheme.GOLD);
        g.m_280614_(f_96547_, Component.m_237110_("screen.casinomanager.house_balance",
                        CasinoAnimation.number(f_97732_.getCasinoBalance())), 12, 284, 0xFFE2E6EB, false);
        if (feedback.pulse() > 0) {
            // pulse() becomes the alpha byte above the colour; a pulse of 1.0 gives alpha 65.
            int tint = (int) (feedback.pulse() * 65);
            g.m_280509_(15, 194, f_97726_ - 15, 207, tint << 24 | 0xE8C97C);
        }
        CasinoBetControls.render(g, f_96547_, f_97732_, f_97726_, 213, !f_97732_.isBusy(), betButtons);
        // Colour bets are enabled when idle and the wallet covers the current bet.
        boolean active = !f_97732_.isBusy() && f_97732_.getWallet() >= f_97732_.getBet();
        // Only red is checked, because m_7856_ creates all three buttons together.
        if (red != null) {
            red.f_93623_ = active;
            black.f_93623_ = active;
            green.f_93623_ = active;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Maps the pointer into unscaled layout space, the same way input handlers do.
        int scaledMouseX = (int) (f_96543_ / 2f + (mouseX - f_96543_ / 2f) / scale);
        int scaledMouseY = (int) (f_96544_ / 2f + (mouseY - f_96544_ / 2f) / scale);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280168_().m_252880_(-f_96543_ / 2f, -f_96544_ / 2f, 0);
        // The pose is popped in finally so a failure while drawing cannot leave the stack
        // unbalanced.
        try {
            super.m_88315_(graphics, scaledMouseX, scaledMouseY, partialTick);
            m_280072_(graphics, scaledMouseX, scaledMouseY);
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Click positions are unscaled about the window centre before normal handling.
        return super.m_6375_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale,
                f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Release positions use the same unscaling so buttons see consistent coordinates.
        return super.m_6348_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale,
                f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, button);
    }
}
