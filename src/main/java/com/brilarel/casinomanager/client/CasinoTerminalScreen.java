/*
 * Client screen for the casino terminal menu. It lays out four tab buttons and the action buttons
 * for the current tab, then draws panels and text from the menu's getters, and zooms the whole
 * screen in briefly after it opens. Pressing home, shop or staff changes the tab field and
 * rebuilds the widgets. The market tab and every action button only send a numbered menu button
 * click to the server. The actions map holds the current tab's buttons keyed by that number, so
 * the label pass can enable each one by cost and relabel two of them. Rendering, mouse presses and
 * releases all share the scale from CasinoTheme.screenScale, so clicks land where the scaled
 * buttons are drawn.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.menu.CasinoTerminalMenu;
import com.brilarel.casinomanager.util.CasinoRoomScanner;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CasinoTerminalScreen extends AbstractContainerScreen<CasinoTerminalMenu> {
    /**
     * Time in nanoTime units of the first widget build, fed to screenScale to time the opening
     * zoom; a tab switch restores the old value so the zoom is not restarted.
     */
    private long openedAt;
    /**
     * Selected tab: 0 draws home, 1 draws shop, any other value draws staff; 3 is never stored
     * because the market press returns before the assignment.
     */
    private int tab;
    /**
     * Buttons of the current tab keyed by menu button id. It is cleared on every build so buttons
     * from the previous tab are neither enabled nor relabelled; a repeated id would overwrite the
     * earlier entry.
     */
    private final Map<Integer, Button> actions = new HashMap<>();

    public CasinoTerminalScreen(CasinoTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Panel size 360 by 280; every offset below is relative to its top-left corner, e.g. tab
        // buttons at y 251 with height 20 end at 271.
        f_97726_ = 360;
        f_97727_ = 280;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        openedAt = System.nanoTime();
        // Emptied before re-adding so the map only ever holds buttons built in this pass.
        actions.clear();

        String[] tabs = new String[]{"home", "shop", "staff", "market"};
        // Tabs are 82 wide at a stride of 86, so tab i starts at x 10 + 86i (10, 96, 182, 268),
        // and the last ends at 350 inside the 360 width.
        for (int i = 0; i < tabs.length; i++) {
            // Copied into an effectively final local so the press lambda can capture the loop
            // index.
            int index = i;
            m_142416_(CasinoButton.make(Component.m_237115_("button.casinomanager." + tabs[i]), press -> {
                // the market tab is handled by the server through menu button 12
                if (index == 3) {
                    // The click is only sent when both the client and its game mode reference are
                    // present; otherwise the press does nothing.
                    if (f_96541_ != null && f_96541_.f_91072_ != null) {
                        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 12);
                    }
                    return;
                }

                // Set before the rebuild so the rebuilt action buttons follow the new tab.
                tab = index;
                // m_7856_ stamps a fresh openedAt; the previous value is restored so a tab switch
                // does not replay the opening zoom.
                long previous = openedAt;
                m_232761_();
                openedAt = previous;
            }).bounds(f_97735_ + 10 + i * 86, f_97736_ + 251, 82, 20).build());
        }

        // Home ids: 9 opens or closes, 8 scans the room, 11 sets chip value, 10 buys the build
        // kit; the label pass rewrites the text of 9 and 11 on every frame.
        if (tab == 0) {
            action("button.casinomanager.open_now", 10, 37, 9, 218, 25);
            action("button.casinomanager.scan_room", 236, 37, 8, 114, 25);
            action("button.casinomanager.chip_value", 10, 208, 11, 218, 20);
            action("button.casinomanager.buy_build_kit", 236, 208, 10, 114, 20);
        } else if (tab == 1) {
            // Shop ids 1 to 4, 10 and 13 to 16 buy items, and id 0 upgrades; their prices sit in
            // the cost chain in m_280003_.
            action("button.casinomanager.buy_slot", 10, 50, 1, 165, 24);
            action("button.casinomanager.buy_roulette", 185, 50, 2, 165, 24);
            action("button.casinomanager.buy_blackjack", 10, 80, 3, 165, 24);
            action("button.casinomanager.buy_cashier", 185, 80, 4, 165, 24);
            action("button.casinomanager.buy_build_kit", 10, 110, 10, 165, 24);
            action("button.casinomanager.upgrade", 185, 110, 0, 165, 24);
            action("button.casinomanager.buy_poker", 10, 140, 13, 165, 24);
            action("button.casinomanager.buy_dice", 185, 140, 14, 165, 24);
            action("button.casinomanager.buy_wheel", 10, 170, 15, 165, 24);
            action("button.casinomanager.buy_scratch", 185, 170, 16, 165, 24);
        } else {
            // Staff layout hires with ids 5, 6 and 7, each with an info line drawn beside it at x
            // 183.
            action("button.casinomanager.hire_cashier", 10, 52, 5, 165, 24);
            action("button.casinomanager.hire_dealer", 10, 91, 6, 165, 24);
            action("button.casinomanager.hire_tech", 10, 130, 7, 165, 24);
        }
    }

    /**
     * Adds a button at offset x, y from the panel corner that sends id as a menu button click. It
     * records the button under id so the label pass can enable or relabel it.
     */
    private void action(String key, int x, int y, int id, int w, int h) {
        Button button = m_142416_(CasinoButton.make(Component.m_237115_(key), press -> {
            if (f_96541_ != null && f_96541_.f_91072_ != null) {
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
            }
        }).bounds(f_97735_ + x, f_97736_ + y, w, h).build());
        actions.put(id, button);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Only frames, panels and the bar are drawn here; the label pass draws its text at the
        // same offsets without adding f_97735_ and f_97736_.
        CasinoTheme.frame(graphics, f_97735_, f_97736_, f_97726_, f_97727_);
        if (tab == 0) {
            // Three metric panels, each 108 wide at a stride of 116, at the same x values the
            // metric calls use.
            for (int x : new int[]{10, 126, 242}) {
                CasinoTheme.panel(graphics, f_97735_ + x, f_97736_ + 70, 108, 34);
            }

            CasinoTheme.panel(graphics, f_97735_ + 10, f_97736_ + 113, 340, 85);
            // Reputation over 100 gives the fill fraction, clamped by bar to 0..1, so reputation
            // 50 fills 44 of the 88 pixels.
            CasinoTheme.bar(graphics, f_97735_ + 20, f_97736_ + 102, 88, f_97732_.getReputation() / 100f, CasinoTheme.GREEN);
        } else {
            CasinoTheme.panel(graphics, f_97735_ + 10, f_97736_ + (tab == 1 ? 201 : 168), 340, tab == 1 ? 38 : 70);
        }
    }

    /**
     * Builds a translatable component with args and shrinks it to width w through CasinoTheme.fit.
     */
    private void text(GuiGraphics graphics, String key, int x, int y, int w, Object... args) {
        CasinoTheme.fit(graphics, f_96547_, Component.m_237110_(key, args), x, y, w, CasinoTheme.TEXT);
    }

    /**
     * Small label at x+7, then the value centred at x+54, the middle of a 108-wide metric panel,
     * at up to 1.35 times size.
     */
    private void metric(GuiGraphics graphics, String key, String value, int x, int color) {
        CasinoTheme.fit(graphics, f_96547_, Component.m_237115_(key), x + 7, 75, 94, CasinoTheme.MUTED);
        CasinoTheme.big(graphics, f_96547_, value, x + 54, 86, 94, 1.35f, color);
    }

    /**
     * Returns the suffix of the hint key. An open casino wins over any room status, and the
     * default branch also covers any unlisted status, choosing help_game only when no games are
     * counted.
     */
    private String help() {
        if (f_97732_.isCasinoOpen()) {
            return "setup_open";
        }

        return switch (f_97732_.getRoomStatus()) {
            case CasinoRoomScanner.STATUS_NO_FLOOR -> "help_floor";
            case CasinoRoomScanner.STATUS_TOO_SMALL -> "help_small";
            case CasinoRoomScanner.STATUS_TOO_LARGE -> "help_large";
            case CasinoRoomScanner.STATUS_WALLS -> "help_walls";
            case CasinoRoomScanner.STATUS_ROOF -> "help_roof";
            case CasinoRoomScanner.STATUS_ENTRANCE -> "help_door";
            case CasinoRoomScanner.STATUS_ENTRANCE_BLOCKED -> "help_blocked";
            default -> f_97732_.getGameCount() == 0 ? "help_game" : "setup_ready";
        };
    }

    /**
     * Draws a "+" or "-" marker at x 18 with the step text at x 30, coloured by ready.
     */
    private void check(GuiGraphics graphics, boolean ready, String key, int y) {
        graphics.m_280056_(f_96547_, ready ? "+" : "-", 18, y, ready ? CasinoTheme.GREEN : 0xFFFFA18C, false);
        text(graphics, "screen.casinomanager." + key, 30, y, 309);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Title is fitted to 263 pixels from x 31 so it stops before the level badge at x 292.
        CasinoTheme.fit(graphics, f_96547_, f_96539_, 31, 14, 263, CasinoTheme.GOLD);
        graphics.m_280056_(f_96547_, Component.m_237110_("screen.casinomanager.level_badge", f_97732_.getCasinoLevel()).getString(), 292, 14, CasinoTheme.MUTED, false);
        if (tab == 0) {
            metric(graphics, "screen.casinomanager.label_balance", "$" + CasinoAnimation.number(f_97732_.getBalance()), 10, CasinoTheme.GOLD);
            // Plain int difference, e.g. revenue 500 and payouts 800 give -300, shown as "$" plus
            // the formatted number in the other colour.
            int net = f_97732_.getRevenue() - f_97732_.getPayouts();
            metric(graphics, "screen.casinomanager.label_margin", "$" + CasinoAnimation.number(net), 126, net >= 0 ? CasinoTheme.GREEN : 0xFFFFA18C);
            metric(graphics, "screen.casinomanager.label_guests", f_97732_.getActiveGuestCount() + " / " + f_97732_.getGuestCapacity(), 242, CasinoTheme.TEXT);
            text(graphics, "screen.casinomanager.setup_title", 18, 119, 324);
            // Floor step is ready only for 9 up to getMaxFloorTiles tiles inclusive, so 8 tiles
            // shows "-".
            check(graphics, f_97732_.getFloorCount() >= 9 && f_97732_.getFloorCount() <= f_97732_.getMaxFloorTiles(), "step_floor", 135);
            check(graphics, f_97732_.isRoomValid(), "step_room", 151);
            check(graphics, f_97732_.getGameCount() > 0, "step_games", 167);
            // && binds tighter than ||, so the hint is green when the casino is open, or when the
            // room is valid and has at least one game.
            CasinoTheme.fit(graphics, f_96547_, Component.m_237115_("screen.casinomanager." + help()), 18, 184, 324, f_97732_.isCasinoOpen() || f_97732_.isRoomValid() && f_97732_.getGameCount() > 0 ? CasinoTheme.GREEN : CasinoTheme.GOLD);
            // Managers see chip help at y 233; non-managers get the owner_only line at the same
            // spot further down.
            if (f_97732_.canManage()) {
                text(graphics, "screen.casinomanager.chip_help", 12, 233, 336);
            }
        } else if (tab == 1) {
            text(graphics, "screen.casinomanager.shop_games", 12, 38, 336);
            text(graphics, "screen.casinomanager.balance", 18, 208, 324, CasinoAnimation.number(f_97732_.getBalance()));
            text(graphics, "screen.casinomanager.jackpot_admin", 18, 224, 324, CasinoAnimation.number(f_97732_.getJackpot()));
        } else {
            text(graphics, "screen.casinomanager.shop_staff", 12, 38, 336);
            text(graphics, "screen.casinomanager.cashier_info", 183, 60, 165);
            text(graphics, "screen.casinomanager.dealer_info", 183, 99, 165);
            text(graphics, "screen.casinomanager.tech_info", 183, 138, 165);
            text(graphics, "screen.casinomanager.balance", 18, 176, 324, CasinoAnimation.number(f_97732_.getBalance()));
            text(graphics, "screen.casinomanager.reputation", 18, 194, 324, f_97732_.getReputation());
            text(graphics, "screen.casinomanager.auto_scan", 18, 216, 324);
        }

        // Runs every frame over the current tab's buttons. Ids without a price (8, 9, 11, 12) cost
        // 0, and id 0 uses the live upgrade cost.
        int cash = f_97732_.getBalance();
        for (var entry : actions.entrySet()) {
            int id = entry.getKey();
            int cost = id == 0
                    ? f_97732_.getUpgradeCost()
                    : id == 1 ? 1500
                            : id == 2 ? 3500
                                    : id == 3 ? 3000
                                            : id == 4 ? 1200
                                                    : id == 13 ? 2600
                                                            : id == 14 ? 2100
                                                                    : id == 15 ? 2300
                                                                            : id == 16 ? 1800
                                                                                    : id == 5 ? 1200
                                                                                            : id == 7 ? 1600
                                                                                                    : id == 6 ? 1800
                                                                                                            : id == 10 ? CasinoTerminalBlockEntity.BUILD_KIT_COST : 0;
            // A button is active only for a manager whose balance covers the cost, and the upgrade
            // button also needs a positive cost. For example, a balance of 1400 enables id 4 at
            // 1200 but disables id 2 at 3500, and an upgrade cost of 0 disables id 0.
            entry.getValue().f_93623_ = f_97732_.canManage() && cash >= cost && (id != 0 || cost > 0);
        }

        // Ids 9 and 11 exist only on the home tab, hence the containsKey checks.
        if (actions.containsKey(9)) {
            actions.get(9).m_93666_(Component.m_237115_(f_97732_.isCasinoOpen() ? "button.casinomanager.close_now" : "button.casinomanager.open_casino"));
        }

        if (actions.containsKey(11)) {
            actions.get(11).m_93666_(Component.m_237110_("button.casinomanager.chip_value", f_97732_.getChipValue()));
        }

        if (!f_97732_.canManage()) {
            CasinoTheme.fit(graphics, f_96547_, Component.m_237115_("screen.casinomanager.owner_only"), 12, 233, 336, 0xFFFFA18C);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is drawn before the pose is scaled, so it still covers the whole window.
        m_280273_(graphics);
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Maps the real mouse back through the scale around the window centre so hover matches the
        // scaled widgets, e.g. width 400, scale 0.5, mouse x 300 gives 200 + 100 / 0.5 = 400.
        int scaledMouseX = (int) (f_96543_ / 2f + (mouseX - f_96543_ / 2f) / scale);
        int scaledMouseY = (int) (f_96544_ / 2f + (mouseY - f_96544_ / 2f) / scale);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280168_().m_252880_(-f_96543_ / 2f, -f_96544_ / 2f, 0);
        // The finally pops the pose even if drawing throws, keeping push and pop balanced.
        try {
            super.m_88315_(graphics, scaledMouseX, scaledMouseY, partialTick);
            m_280072_(graphics, scaledMouseX, scaledMouseY);
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int mouseButton) {
        // Presses use the same inverse mapping as rendering, so a click reaches the button drawn
        // under the cursor.
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        return super.m_6375_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale, f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, mouseButton);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int mouseButton) {
        // Releases are mapped in the same way so a press and its release share one coordinate
        // space.
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        return super.m_6348_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale, f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, mouseButton);
    }
}
