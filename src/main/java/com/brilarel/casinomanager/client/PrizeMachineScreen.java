/*
 * Draws a prize game that is either a spinning wheel or a 3×3 scratch ticket, chosen each frame by
 * f_97732_.wheel(), and turns clicks into numeric ids passed through send. Every frame reads the
 * game state from f_97732_. The ticket path also keeps its own reveal times and bitmasks, so newly
 * uncovered tiles animate and a tile is not scratched twice while the server catches up. Drawing
 * and all mouse handlers divide pointer positions by the same CasinoTheme.screenScale factor about
 * the window centre, so hit tests line up with the scaled picture.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.menu.PrizeMachineMenu;
import com.brilarel.casinomanager.util.ArcadeRules;
import com.mojang.math.Axis;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class PrizeMachineScreen extends AbstractContainerScreen<PrizeMachineMenu> {

    private final CasinoAnimation animation = new CasinoAnimation();
    /**
     * System.nanoTime value at which each of the nine tiles was first seen revealed; 0 means no
     * reveal animation has started for that tile.
     */
    private final long[] revealedAt = new long[9];
    /**
     * Starts at -1 so the first drawTicket call sees a changed nonce and runs its reset, unless
     * nonce() itself returns -1.
     */
    private int lastNonce = -1;
    /**
     * Tile bitmask from the previous frame; a bit set now but clear here marks a tile revealed
     * this frame.
     */
    private int lastMask;
    /**
     * Tiles whose scratch id was already sent but that mask() does not show yet, so dragging over
     * them does not send again; cleared when the nonce changes.
     */
    private int pendingMask;

    private Button play;
    private Button[] bets;
    /**
     * Shared by drawing and input so both get the same scale factor at any moment.
     */
    private long openedAt;

    public PrizeMachineScreen(PrizeMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The fixed 400 by 330 size matches the frame drawn in m_7286_; every layout offset below
        // assumes it.
        f_97726_ = 400;
        f_97727_ = 330;
    }

    /**
     * Prefixes every key with arcade.casinomanager. and passes args through as format arguments.
     */
    private Component tr(String key, Object... args) {
        return Component.m_237110_("arcade.casinomanager." + key, args);
    }

    /**
     * Does nothing when f_96541_ or its f_91072_ is null. The ids used here are 0 to play, 29 to
     * reveal everything while choosing, and 20 + i to scratch tile i.
     */
    private void send(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reset on every m_7856_ call, so screenScale gets a fresh start time each time.
        openedAt = System.nanoTime();
        bets = CasinoBetControls.install(this::m_142416_, this::send,
                f_97735_, f_97736_, 400, 37);

        // One button serves both states: it sends 29 while a ticket is being chosen and 0
        // otherwise.
        play = m_142416_(CasinoButton.make(tr("spin"), b ->
                        send(f_97732_.choosing() ? 29 : 0))
                .bounds(f_97735_ + 12, f_97736_ + 285, 376, 23).build());
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        CasinoTheme.frame(g, f_97735_, f_97736_, 400, 330);
        // The side panel starts further left and is wider for the wheel (x 218, width 170) than
        // for the ticket (x 260, width 128).
        CasinoTheme.panel(g, f_97735_ + (f_97732_.wheel() ? 218 : 260), f_97736_ + 99,
                f_97732_.wheel() ? 170 : 128, 173);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        CasinoTheme.fit(g, f_96547_, f_96539_, 31, 14, 337, CasinoTheme.GOLD);
        // remaining() above zero means a round is still animating; this disables bets and the play
        // button.
        boolean busy = f_97732_.remaining() > 0;
        boolean choosing = f_97732_.choosing();
        // Bet controls accept input only when the screen is neither busy nor choosing.
        CasinoBetControls.render(g, f_96547_, f_97732_, 400, 37, !busy && !choosing, bets);
        // While choosing, the locked stake is shown; otherwise the maximum bet is shown.
        CasinoTheme.fit(g, f_96547_, Component.m_237110_(
                        "games.casinomanager." + (choosing ? "stake_locked" : "budget"),
                        CasinoAnimation.number(choosing ? f_97732_.stake() : f_97732_.getMaxBet()),
                        CasinoAnimation.number(f_97732_.bank())),
                12, 77, 376, CasinoTheme.MUTED);

        if (f_97732_.wheel()) drawWheel(g, busy); else drawTicket(g, busy);

        play.m_93666_(busy ? tr("wait") : choosing ? tr("reveal_all")
                : tr(f_97732_.wheel() ? "spin" : "buy_ticket", CasinoAnimation.number(f_97732_.getBet())));
        // Play is enabled only when the screen is idle and canPlay() is true. Beyond that, either
        // a ticket is open, which needs no funds, or the wallet covers the bet and the bet is
        // within the maximum. With wallet 50 and bet 100, it stays off unless choosing.
        play.f_93623_ = !busy && f_97732_.canPlay()
                && (choosing || (f_97732_.getWallet() >= f_97732_.getBet()
                && f_97732_.getBet() <= f_97732_.getMaxBet()));
        CasinoTheme.fit(g, f_96547_, tr("returns"), 12, 315, 376, CasinoTheme.MUTED);
    }
    private void drawWheel(GuiGraphics g, boolean busy) {
        // Each index step turns the disk by -π/4. Once p reaches 1 the eased term vanishes, so
        // index 3 rests at -3π/4. At p = 0 the term adds 10π.
        double p = animation.progress(f_97732_.remaining(), 60);
        // Five extra turns that ease out onto the landed segment
        double angle = -f_97732_.index() * Math.PI / 4 + Math.PI * 10 * Math.pow(1 - p, 3);
        // Pushes the pose, moves to the disk centre (112, 184), rotates, and scales the 128 px
        // texture up to 164 px. The pose is popped so later drawing is unrotated.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(112, 184, 0);
        g.m_280168_().m_252781_(Axis.f_252403_.m_252961_((float) angle));
        g.m_280168_().m_85841_(1.28125f, 1.28125f, 1);
        g.m_280163_(new ResourceLocation("casinomanager",
                        "textures/block/prize_wheel_disk.png"),
                -64, -64, 0, 0, 128, 128, 128, 128);
        g.m_280168_().m_85849_();

        // Ten one-pixel rows narrow from 11 px down to 3 px, forming a downward-pointing marker at
        // the top of the disk.
        for (int i = 0; i < 10; i++) g.m_280509_(107 + i / 2, 97 + i, 118 - i / 2, 98 + i, CasinoTheme.GOLD);
        // A nonce of 0 is taken as no round played yet, so the hint is shown.
        CasinoTheme.fit(g, f_96547_, tr(busy ? "spinning"
                : f_97732_.nonce() == 0 ? "wheel_hint" : f_97732_.payout() > 0 ? "won" : "lost"),
                228, 109, 150, f_97732_.payout() > 0 && !busy ? CasinoTheme.GREEN : CasinoTheme.GOLD);
        CasinoTheme.big(g, f_96547_, busy ? "..." : "$" + CasinoAnimation.number(f_97732_.payout()),
                228 + 75, 131, 146, 1.8f, CasinoTheme.TEXT);

        CasinoTheme.fit(g, f_96547_, tr("wheel_rules"), 228, 158, 150, CasinoTheme.MUTED);
        for (int i = 0; i < 4; i++) {
            CasinoTheme.fit(g, f_96547_, tr("wheel." + i), 228, 178 + i * 19, 150,
                    i == 3 ? CasinoTheme.GOLD : CasinoTheme.TEXT);
        }
        CasinoTheme.fit(g, f_96547_, tr("wheel_pointer"), 228, 254, 150, CasinoTheme.MUTED);
    }

    private void drawTicket(GuiGraphics g, boolean busy) {
        // A new nonce drops pending scratches. Masks and reveal times are cleared only if the new
        // round is in the choosing state; otherwise they carry over.
        if (lastNonce != f_97732_.nonce()) {
            lastNonce = f_97732_.nonce();
            pendingMask = 0;
            if (f_97732_.choosing()) {
                lastMask = 0;
                Arrays.fill(revealedAt, 0L);
            }
        }
        int mask = f_97732_.mask();
        long now = System.nanoTime();
        for (int i = 0; i < 9; i++) {
            // Tiles are 68×50 on a 76 px column and 57 px row pitch. Tile 5 is column 2, row 1, so
            // it sits at x 176, y 156.
            int x = 24 + (i % 3) * 76, y = 99 + (i / 3) * 57;
            int symbol = f_97732_.tile(i);
            // The reveal animation starts on the first frame a tile's bit appears in mask().
            if ((mask & 1 << i) != 0 && (lastMask & 1 << i) == 0) revealedAt[i] = now;
            // The winning row is highlighted only after choosing has ended.
            boolean winning = f_97732_.winningRow() == i / 3 && !f_97732_.choosing();
            g.m_280509_(x, y, x + 68, y + 50, winning ? CasinoTheme.GOLD : 0xFF547778);
            g.m_280509_(x + 2, y + 2, x + 66, y + 48, winning ? 0xFF305F48 : 0xFF14262C);
            // Symbols outside 0 to 5 draw no face. A negative symbol also keeps the cover fully
            // on.
            if (symbol >= 0 && symbol < 6) {
                g.m_280163_(new ResourceLocation("casinomanager",
                                "textures/block/symbol_" + ArcadeRules.SYMBOL_TEXTURES[symbol] + ".png"),
                        x + 22, y + 5, 0, 0, 24, 24, 24, 24);
                g.m_280137_(f_96547_, "\u00d7" + ArcadeRules.SCRATCH[symbol], x + 34, y + 34, CasinoTheme.GOLD);
            }
            // Scratch layer slides away over 240 ms after a tile is revealed
            float cover = symbol < 0 ? 1f : revealedAt[i] == 0 ? 0f
                    : (float) Math.max(0, 1 - (now - revealedAt[i]) / 240_000_000.0);
            if (cover > 0) {
                // The cover width shrinks with time. At 120 ms, cover is 1 - 120/240 = 0.5, so 32
                // of the 64 px stay covered.
                int right = x + 2 + (int) (64 * cover);
                g.m_280024_(x + 2, y + 2, right, y + 48, 0xFFD3BE83, 0xFF8B794F);
                for (int line = 0; line < 4; line++) {
                    // Math.max stops a stripe from getting negative width as the cover nearly
                    // vanishes.
                    g.m_280509_(x + 5, y + 8 + line * 10, Math.max(x + 5, right - 3), y + 9 + line * 10,
                            0x6650492E);
                }
                if (cover > .85f) g.m_280137_(f_96547_, "?", x + 34, y + 21, 0xFF2C3330);
            }
        }
        // Stored after the loop so the next frame detects only bits that are new since this one.
        lastMask = mask;

        CasinoTheme.fit(g, f_96547_, tr("scratch_title"), 270, 109, 108, CasinoTheme.GOLD);
        CasinoTheme.fit(g, f_96547_, tr("scratch_rows"), 270, 127, 108, CasinoTheme.TEXT);
        CasinoTheme.fit(g, f_96547_, tr("scratch_drag"), 270, 142, 108, CasinoTheme.TEXT);
        CasinoTheme.fit(g, f_96547_, tr("scratch_free"), 270, 157, 108, CasinoTheme.MUTED);
        for (int i = 0; i < 3; i++) CasinoTheme.fit(g, f_96547_,
                tr("scratch_prize." + i), 270, 181 + i * 16, 108, CasinoTheme.MUTED);

        // Spectating overrides every other status. The count of set bits in mask is passed as a
        // format argument.
        String status = !f_97732_.canPlay() ? "spectating" : f_97732_.choosing() ? "scratched"
                : busy ? "wait" : f_97732_.nonce() == 0 ? "ticket_hint"
                : f_97732_.payout() > 0 ? "won" : "lost";
        CasinoTheme.fit(g, f_96547_, tr(status, Integer.bitCount(mask)), 24, 273, 364, CasinoTheme.TEXT);
        // The payout figure is hidden while a ticket is being scratched.
        if (!f_97732_.choosing()) CasinoTheme.big(g, f_96547_, busy ? "..."
                        : "$" + CasinoAnimation.number(f_97732_.payout()),
                324, 239, 112, 1.6f,
                f_97732_.payout() > 0 ? CasinoTheme.GREEN : CasinoTheme.TEXT);
    }

    /** Scratches the ticket tile under the cursor; returns true when a tile was hit. */
    private boolean scratchAt(double x, double y) {
        // Scratching is allowed only on a ticket that is being chosen, idle and playable.
        if (f_97732_.wheel() || !f_97732_.choosing() || f_97732_.remaining() > 0 || !f_97732_.canPlay()) return false;
        for (int i = 0; i < 9; i++) {
            // Uses the same grid as drawTicket, shifted by f_97735_ and f_97736_, because the
            // incoming coordinates are window positions after unscaling.
            int tx = f_97735_ + 24 + (i % 3) * 76, ty = f_97736_ + 99 + (i / 3) * 57;
            if (x >= tx && x < tx + 68 && y >= ty && y < ty + 50) {
                int bit = 1 << i;
                // A hit on a tile that is already scratched or pending still returns true,
                // consuming the click without sending.
                if ((f_97732_.mask() & bit) == 0 && (pendingMask & bit) == 0) {
                    pendingMask |= bit;
                    send(20 + i);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Inverts a scale about the window centre. With f_96543_ 800, scale 0.5 and mouseX 500:
        // 400 + 100 / 0.5 = 600.
        int warpedMouseX = (int) (f_96543_ / 2f + (mouseX - f_96543_ / 2f) / scale);
        int warpedMouseY = (int) (f_96544_ / 2f + (mouseY - f_96544_ / 2f) / scale);
        g.m_280168_().m_85836_();
        // Translating to the centre, scaling, then translating back scales the picture about the
        // window centre.
        g.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f, 0);
        g.m_280168_().m_85841_(scale, scale, 1);
        g.m_280168_().m_252880_(-f_96543_ / 2f, -f_96544_ / 2f, 0);
        // The finally block pops the pose even if drawing throws, keeping the pose stack balanced.
        try {
            super.m_88315_(g, warpedMouseX, warpedMouseY, partialTick);
            m_280072_(g, warpedMouseX, warpedMouseY);
        } finally {
            g.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        double warpedMouseX = f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale;
        double warpedMouseY = f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale;
        // A left click on a tile is consumed by scratchAt; any other click goes on at the unscaled
        // position.
        return button == 0 && scratchAt(warpedMouseX, warpedMouseY)
                || super.m_6375_(warpedMouseX, warpedMouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button,
                           double dragX, double dragY) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        double warpedMouseX = f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale;
        double warpedMouseY = f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale;
        // Holding the left button while dragging scratches each tile the pointer crosses. Drag
        // deltas are divided by scale as well.
        return button == 0 && scratchAt(warpedMouseX, warpedMouseY)
                || super.m_7979_(warpedMouseX, warpedMouseY, button,
                dragX / scale, dragY / scale);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Release positions are unscaled the same way so buttons see matching coordinates.
        return super.m_6348_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale,
                f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, button);
    }
}
