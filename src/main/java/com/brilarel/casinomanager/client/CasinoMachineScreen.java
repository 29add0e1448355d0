/*
 * Client screen for a casino machine menu that shows either five-card poker or a two-dice game,
 * depending on what the menu reports. Buttons are built once per layout pass, and each press turns
 * into a numeric id passed to send. The labelled pass redraws cards or dice every frame from menu
 * state, and uses remaining() > 0 as the busy flag that locks controls. The whole screen is drawn
 * scaled about its centre, so the render, click and release handlers all map the mouse back
 * through the same scale.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.menu.CasinoMachineMenu;
import com.brilarel.casinomanager.util.CasinoMachineRules;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class CasinoMachineScreen extends AbstractContainerScreen<CasinoMachineMenu> {
    private long openedAt;
    private Button[] bets;
    private Button[] hold = new Button[5];
    private Button[] dice = new Button[4];
    private Button deal;
    private final CasinoAnimation animation = new CasinoAnimation();

    public CasinoMachineScreen(CasinoMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is fixed at 400 by 310, the same numbers the background frame draws and the
        // scale calculation receives.
        f_97726_ = 400;
        f_97727_ = 310;
    }

    private Component tr(String key, Object... args) {
        return Component.m_237110_("games.casinomanager." + key, args);
    }

    private void send(int id) {
        // A press made while either object is null is dropped silently, with no error.
        if (f_96541_ != null && f_96541_.f_91072_ != null)
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    private Button button(Component label, int x, int y, int w, int id) {
        // All buttons built here are 21 pixels tall and placed relative to the panel origin, so
        // they follow it when the layout pass runs again.
        return m_142416_(CasinoButton.make(label, b -> send(id))
                .bounds(f_97735_ + x, f_97736_ + y, w, 21).build());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        openedAt = System.nanoTime();
        bets = CasinoBetControls.install(b -> m_142416_(b), this::send,
                f_97735_, f_97736_, f_97726_, 37);
        if (f_97732_.poker()) {
            // hold buttons send ids 20-24
            for (int i = 0; i < 5; i++)
                hold[i] = button(tr("hold"), 28 + 70 * i, 174, 62, 20 + i);
            // The deal and dice buttons both use small ids, but only one mode's buttons exist on a
            // given screen.
            deal = button(tr("deal"), 12, 279, 376, 0);
        } else {
            for (int i = 0; i < 4; i++)
                dice[i] = button(tr("dice." + i), 12 + (i % 2) * 194, 194 + (i / 2) * 32, 182, i);
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        CasinoTheme.frame(g, f_97735_, f_97736_, 400, 310);
        if (f_97732_.poker()) CasinoTheme.panel(g, f_97735_ + 12, f_97736_ + 215, 376, 59);
        else CasinoTheme.panel(g, f_97735_ + 12, f_97736_ + 80, 376, 102);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        CasinoTheme.fit(g, f_96547_, f_96539_, 31, 14, 337, CasinoTheme.GOLD);
        boolean busy = f_97732_.remaining() > 0;
        CasinoBetControls.render(g, f_96547_, f_97732_, 400, 37, !busy && !f_97732_.choosing(), bets);
        float progress = animation.progress(f_97732_.remaining(), f_97732_.choosing() ? 20 : 32);
        if (f_97732_.poker()) {
            for (int i = 0; i < 5; i++) {
                int card = f_97732_.card(i);
                int x = 28 + 70 * i;
                // While busy, later cards start lower and rise as progress grows; at progress 0,
                // card 4 sits 4 * 5 = 20 pixels down.
                int y = 83 + (busy ? (int) ((1f - progress) * Math.max(0, i * 5)) : 0);
                // Each rank covers four consecutive card values and rank 14 becomes texture 1. For
                // example, card 37 gives 37 / 4 + 2 = 11 and suit 37 % 4 = 1. Cards 48 to 51 map
                // to texture 1, and a negative card maps to texture 0.
                int rank = card < 0 ? 0 : card / 4 + 2;
                rank = rank == 14 ? 1 : rank;
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(x, y, 0);
                // Scales the 48 by 64 texture up to a 62 by 83 slot, which is the area the click
                // handler tests.
                g.m_280168_().m_85841_(62f / 48f, 83f / 64f, 1f);
                g.m_280163_(new ResourceLocation("casinomanager", "textures/block/card_" + rank + ".png"),
                        0, 0, 0, 0, 48, 64, 48, 64);
                g.m_280168_().m_85849_();
                if (card >= 0) {
                    int suit = card % 4;
                    g.m_280056_(f_96547_, new String[]{"♠", "♥", "♦", "♣"}[suit], x + 46, y + 8,
                            suit == 1 || suit == 2 ? 0xFFAA243F : 0xFF152835, false);
                }
                hold[i].m_93666_(tr(f_97732_.held(i) ? "held" : "hold"));
                // Hold buttons are re-enabled each frame, only during the choosing phase and when
                // nothing is animating.
                hold[i].f_93623_ = f_97732_.choosing() && f_97732_.canPlay() && !busy;
                if (f_97732_.held(i)) g.m_280509_(x, y + 84, x + 62, y + 86, CasinoTheme.GOLD);
            }
            CasinoTheme.fit(g, f_96547_, tr(busy ? "resolving" : f_97732_.choosing() ? "choose_hint" : "start_hint"),
                    12, 202, 376, CasinoTheme.MUTED);
            // Categories 1 to 9 fill two columns of five rows; for example, category 7 gives
            // column 1, row 1, so x 206 and y 233.
            for (int i = 1; i < 10; i++) {
                int col = (i - 1) / 5;
                int row = (i - 1) % 5;
                CasinoTheme.fit(g, f_96547_,
                        tr("poker." + i).m_6881_().m_130946_(" ×" + CasinoMachineRules.POKER_MULTIPLIERS[i]),
                        22 + 184 * col, 223 + row * 10, 175,
                        !busy && f_97732_.category() == i ? CasinoTheme.GOLD : CasinoTheme.MUTED);
            }
            deal.m_93666_(tr(busy ? "resolving" : f_97732_.choosing() ? "draw" : "deal"));
            // Starting a new deal needs enough wallet for the bet, while drawing during the
            // choosing phase does not.
            deal.f_93623_ = !busy && f_97732_.canPlay()
                    && (f_97732_.choosing() || f_97732_.getWallet() >= f_97732_.getBet());
        } else {
            for (int i = 0; i < 2; i++) {
                int result = f_97732_.die(i);
                // While rolling, each die shows a face that changes every 80 ms; the i * 7 offset
                // keeps the two faces one step apart mod 6.
                if (busy) result = 1 + Math.floorMod((int) (System.nanoTime() / 80_000_000L) + i * 7, 6);
                drawDie(g, 130 + 82 * i, 96 + (busy ? (int) (Math.sin(System.nanoTime() / 1.0e8 + i) * 4) : 0), result);
            }
            g.m_280653_(f_96547_, tr(busy ? "rolling" : "dice_hint"), 200, 165, CasinoTheme.GOLD);
            for (Button b : dice)
                b.f_93623_ = !busy && f_97732_.getWallet() >= f_97732_.getBet()
                        && f_97732_.getBet() <= f_97732_.getMaxBet();
            CasinoTheme.fit(g, f_96547_, tr("dice_returns"), 12, 263, 376, CasinoTheme.MUTED);
        }
        if (!busy && !f_97732_.choosing() && f_97732_.payout() > 0)
            CasinoTheme.fit(g, f_96547_, tr("return", CasinoAnimation.number(f_97732_.payout())),
                    12, f_97732_.poker() ? 74 : 282, 376, CasinoTheme.GREEN);
    }

    /**
     * Draws a 52-pixel die with a shadow, a border and a white face. Pips sit on a 3 by 3 grid at
     * a 15-pixel pitch, so value 5 lights the four corners and the centre, and a value outside 1
     * to 6 draws a blank face.
     */
    private void drawDie(GuiGraphics g, int x, int y, int value) {
        g.m_280509_(x + 2, y + 3, x + 54, y + 55, 0x88000000);
        g.m_280509_(x, y, x + 52, y + 52, 0xFFEDE8D9);
        g.m_280509_(x + 3, y + 3, x + 49, y + 49, 0xFFFFFFFF);
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++) {
            boolean pip = switch (value) {
                case 1 -> row == 1 && col == 1;
                case 2 -> row == col && row != 1;
                case 3 -> row == col;
                case 4 -> row != 1 && col != 1;
                case 5 -> row != 1 && col != 1 || row == 1 && col == 1;
                case 6 -> col != 1;
                default -> false;
            };
            if (pip) g.m_280509_(x + 9 + col * 15, y + 9 + row * 15, x + 14 + col * 15, y + 14 + row * 15, 0xFF172B35);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Inverts the centre scaling. With width 800, scale 0.5 and mouseX 500, mx is 400 + 100 /
        // 0.5 = 600.
        int mx = (int) (f_96543_ / 2f + (mouseX - f_96543_ / 2f) / scale);
        int my = (int) (f_96544_ / 2f + (mouseY - f_96544_ / 2f) / scale);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280168_().m_252880_(-f_96543_ / 2f, -f_96544_ / 2f, 0);
        // The finally block pops the pose even if drawing throws, so the matrix stack stays
        // balanced.
        try {
            super.m_88315_(g, mx, my, partialTick);
            m_280072_(g, mx, my);
        } finally {
            g.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        double mx = f_96543_ / 2d + (mouseX - f_96543_ / 2d) / scale;
        double my = f_96544_ / 2d + (mouseY - f_96544_ / 2d) / scale;
        // clicking a card toggles its hold
        if (button == 0 && f_97732_.poker() && f_97732_.choosing() && f_97732_.remaining() == 0 && f_97732_.canPlay()
                && my >= f_97736_ + 83 && my < f_97736_ + 169) {
            for (int i = 0; i < 5; i++)
                if (mx >= f_97735_ + 28 + 70 * i && mx < f_97735_ + 90 + 70 * i) {
                    send(20 + i);
                    return true;
                }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Releases need the same inverse mapping as clicks, or a drag that started on a button
        // would end at the wrong coordinates.
        return super.m_6348_(f_96543_ / 2d + (mouseX - f_96543_ / 2d) / scale,
                f_96544_ / 2d + (mouseY - f_96544_ / 2d) / scale, button);
    }
}
