/*
 * Shows a three-tab market panel over a CasinoMarketMenu: tab 0 lists purchasable offers, tab 1
 * the order queue and tab 2 buyable services. m_7856_ builds the widgets for the current tab and
 * stores the ones that change into the buttons map; m_280003_ then relabels, enables or hides
 * those buttons every frame from the menu's getters. Clicks either send a numeric id through send
 * or call MarketNetwork.buy with the menu's token, offer slot and lot index. Drawing is scaled
 * around the screen center, and the render and mouse overrides all apply the same inverse mapping
 * so hit tests match what is drawn.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.market.MarketCatalog;
import com.brilarel.casinomanager.market.MarketNetwork;
import com.brilarel.casinomanager.market.MarketRules;
import com.brilarel.casinomanager.menu.CasinoMarketMenu;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class CasinoMarketScreen extends AbstractContainerScreen<CasinoMarketMenu> {
    /**
     * nanoTime of the first widget build, fed to CasinoTheme.screenScale; renew restores it so
     * rebuilding does not replay the opening scale.
     */
    private long openedAt;
    /**
     * tab is 0..2; page is 0..1 on offers and 0..2 on orders and is reset to 0 on every tab
     * switch; lot indexes MarketRules.LOTS.
     */
    private int tab, page, lot;
    /**
     * Per order slot (12, matching the slot >= 12 check) the last remaining-seconds value seen and
     * the nanoTime it changed; a zero timestamp means the slot has not been seen yet.
     */
    private final int[] lastSeconds = new int[12];
    private final long[] orderUpdated = new long[12];
    /**
     * Keys are rows 0-4 on tab 0, 20 on tab 1 and service ids 0-9 on tab 2; since keys overlap
     * across tabs, the map is cleared on every build.
     */
    private final Map<Integer, Button> buttons = new HashMap<>();

    public CasinoMarketScreen(CasinoMarketMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Fixed 400 by 316 panel size, which all layout offsets and screenScale assume.
        f_97726_ = 400;
        f_97727_ = 316;
    }

    private String money(int amount) { return "$" + CasinoAnimation.number(amount); }

    /**
     * Example: 125 seconds gives "2:05"; Locale.ROOT keeps the digits unlocalized.
     */
    private String time(int seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * x and y are relative to the panel's left and top, and the returned button lets callers keep
     * it in the map.
     */
    private Button button(Component label, int x, int y, int w, int h, Runnable click) {
        return m_142416_(CasinoButton.make(label, widget -> click.run())
                .bounds(f_97735_ + x, f_97736_ + y, w, h).build());
    }

    /**
     * Sends the id with the menu's container id f_38840_, skipping silently if the client objects
     * are absent; ids used here are 20, 21 and 30-39.
     */
    private void send(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    // Rebuild the widgets without restarting the opening animation.
    private void renew() {
        long previous = this.openedAt;
        m_232761_();
        this.openedAt = previous;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Resetting here is why renew must save and restore openedAt.
        openedAt = System.nanoTime();
        buttons.clear();
        // Tab buttons sit along the bottom at x = 12, 140 and 268.
        for (int i = 0; i < 3; i++) {
            final int n = i;
            button(Component.m_237115_("market.casinomanager.tab." + i), 12 + 128 * i, 285, 120, 22,
                    () -> { tab = n; page = 0; renew(); });
        }
        button(Component.m_237115_("market.casinomanager.back"), 316, 10, 63, 17, () -> send(21));
        if (tab == 0) {
            // No rebuild is needed because the buy lambdas read lot only at click time.
            button(Component.m_237113_("-"), 12, 69, 20, 19, () -> lot = Math.max(0, lot - 1));
            // lot indexes MarketRules.LOTS, so it stays within 0..LOTS.length-1.
            button(Component.m_237113_("+"), 116, 69, 20, 19, () -> lot = Math.min(MarketRules.LOTS.length - 1, lot + 1));
            // Two pages of five rows cover offer slots 0-9.
            button(Component.m_237113_("<"), 315, 69, 22, 19, () -> { page = Math.max(0, page - 1); renew(); });
            button(Component.m_237113_(">"), 365, 69, 22, 19, () -> { page = Math.min(1, page + 1); renew(); });
            for (int row = 0; row < 5; row++) {
                // slot is fixed when the button is built, so paging must rebuild the widgets.
                // lot is read when the button is clicked, so the +/- buttons do not rebuild.
                int slot = page * 5 + row;
                // The "..." label is a placeholder that m_280003_ replaces every frame.
                buttons.put(row, button(Component.m_237113_("..."), 312, 99 + row * 34, 76, 21,
                        () -> MarketNetwork.buy(f_97732_.f_38840_, f_97732_.token(), slot, lot)));
            }
        } else if (tab == 1) {
            buttons.put(20, button(Component.m_237115_("market.casinomanager.redirect"), 12, 69, 244, 19, () -> send(20)));
            button(Component.m_237113_("<"), 315, 69, 22, 19, () -> { page = Math.max(0, page - 1); renew(); });
            // Three pages give 15 rows although only 12 order slots exist; the surplus rows render
            // as empty.
            button(Component.m_237113_(">"), 365, 69, 22, 19, () -> { page = Math.min(2, page + 1); renew(); });
        } else {
            for (int row = 0; row < 5; row++) for (int col = 0; col < 2; col++) {
                // Example: row 3, col 1 gives id 7, which sends 37.
                int id = row * 2 + col;
                buttons.put(id, button(Component.m_237113_("..."), 12 + 194 * col, 87 + row * 37, 182, 22, () -> send(30 + id)));
            }
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int x, int y) {
        CasinoTheme.frame(graphics, f_97735_, f_97736_, f_97726_, f_97727_);
        // Row panels are drawn only for the offer and order tabs, which use five 34-pixel rows.
        if (tab < 2) for (int row = 0; row < 5; row++)
            CasinoTheme.panel(graphics, f_97735_ + 12, f_97736_ + 94 + row * 34, 376, 31);
    }

    private void fit(GuiGraphics graphics, Component text, int x, int y, int width, int color) {
        CasinoTheme.fit(graphics, f_96547_, text, x, y, width, color);
    }

    private Component tr(String key, Object... args) { return Component.m_237110_("market.casinomanager." + key, args); }

    /**
     * The first failing check wins (level, then supplier 2 without premium, then VIP); an empty
     * result means the product is open to buy.
     */
    private String restriction(MarketCatalog.Product p) {
        if (f_97732_.casinoLevel() < p.level())
            return Component.m_237110_("market.casinomanager.level_short", p.level()).getString();
        if (p.supplier() == 2 && !f_97732_.premium())
            return Component.m_237115_("market.casinomanager.service.2").getString();
        if (p.vip() && !f_97732_.vip()) return Component.m_237115_("market.casinomanager.service.7").getString();
        return "";
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mx, int my) {
        // Label coordinates here are relative to the panel, unlike the button bounds, which add
        // f_97735_ and f_97736_ themselves.
        fit(graphics, f_96539_, 31, 14, 278, CasinoTheme.GOLD);
        fit(graphics, tr("available", money(f_97732_.available())), 12, 38, 244, CasinoTheme.GOLD);
        fit(graphics, tr("dawn", time(f_97732_.refreshSeconds())), 258, 38, 130, CasinoTheme.MUTED);
        if (tab == 0) {
            fit(graphics, tr("offers_hint"), 12, 53, 376, CasinoTheme.MUTED);
            fit(graphics, tr("lots", MarketRules.LOTS[lot]), 38, 75, 72, CasinoTheme.TEXT);
            fit(graphics, tr("delivery_short"), 145, 75, 158, CasinoTheme.MUTED);
            fit(graphics, Component.m_237113_(page + 1 + "/2"), 341, 75, 22, CasinoTheme.TEXT);
            for (int row = 0; row < 5; row++) {
                // Example: page 1, row 2 gives slot 7.
                int slot = page * 5 + row, id = f_97732_.offerProduct(slot), y = 94 + row * 34;
                Button buy = buttons.get(row);
                // Rows without a valid product hide and disable their buy button so no stale label
                // or click remains.
                if (!MarketCatalog.valid(id)) { buy.f_93623_ = false; buy.f_93624_ = false; continue; }
                buy.f_93624_ = true;
                MarketCatalog.Product p = MarketCatalog.product(id);
                int lots = MarketRules.LOTS[lot], amount = p.amount() * lots,
                        cost = MarketRules.total(f_97732_.price(slot), lots);
                ItemStack item = MarketCatalog.stack(id, 1);
                graphics.m_280480_(item, 18, y + 7);
                fit(graphics, Component.m_237113_(amount + " × ").m_7220_(item.m_41786_()),
                        40, y + 5, 260, slot == 0 ? CasinoTheme.GOLD : CasinoTheme.TEXT);
                String locked = restriction(p);
                String note = locked.isEmpty()
                        ? tr("supplier." + p.supplier()).getString() + " · " + tr("stock", f_97732_.stock(slot)).getString()
                        : locked;
                if (slot == 0) {
                    // Example: price 80, base 100 gives round((1 - 0.8) * 100) = 20, shown as
                    // "-20%"; Math.max(1, ...) avoids dividing by zero.
                    int discount = (int) Math.round((1D - (double) f_97732_.price(slot)
                            / Math.max(1, f_97732_.basePrice(slot))) * 100D);
                    note = tr("deal").getString() + " -" + discount + "% · " + note;
                } else {
                    // Example: price 115, base 100 gives +15%; a zero change is omitted and a
                    // negative one carries its own minus sign.
                    int percent = (int) Math.round(((double) f_97732_.price(slot)
                            / Math.max(1, f_97732_.basePrice(slot)) - 1D) * 100D);
                    note += percent == 0 ? "" : " · " + (percent > 0 ? "+" : "") + percent + "%";
                }
                fit(graphics, Component.m_237113_(note), 40, y + 17, 263,
                        locked.isEmpty() ? CasinoTheme.MUTED : 0xFFFFA18C);
                buy.m_93666_(f_97732_.stock(slot) == 0 ? tr("sold_out") : Component.m_237113_(money(cost)));
                // Buying needs management rights, an unlocked slot, enough stock for the lot,
                // enough funds and a free order slot.
                buy.f_93623_ = f_97732_.canManage() && f_97732_.unlocked(slot) && f_97732_.stock(slot) >= lots
                        && f_97732_.available() >= cost && f_97732_.orders() < f_97732_.orderCapacity();
                if (slot == 0) {
                    // pulse swings between 0 and 1 with the sine of elapsed seconds, sliding an
                    // 18-pixel line across x 40 to 280 under the slot 0 deal.
                    double pulse = Math.sin(System.nanoTime() / 1_000_000_000D) * 0.5D + 0.5D;
                    int lineX = 40 + (int) (pulse * 240D);
                    graphics.m_280509_(lineX, y + 29, lineX + 18, y + 30, CasinoTheme.GOLD);
                }
            }
            fit(graphics, tr("demand_hint"), 12, 270, 376, CasinoTheme.MUTED);
        } else if (tab == 1) {
            fit(graphics, tr("queue", f_97732_.orders(), f_97732_.orderCapacity(), f_97732_.delivered()), 12, 53, 376, CasinoTheme.MUTED);
            fit(graphics, Component.m_237113_(page + 1 + "/3"), 341, 75, 22, CasinoTheme.TEXT);
            // Redirect is clickable only when at least one order exists.
            buttons.get(20).f_93623_ = f_97732_.canManage() && f_97732_.orders() > 0;
            for (int row = 0; row < 5; row++) {
                int slot = page * 5 + row, y = 94 + row * 34;
                // Slots are capped both at the 12-entry arrays and at the current order count.
                if (slot >= 12 || slot >= f_97732_.orders()) {
                    fit(graphics, tr("no_order"), 22, y + 11, 350, CasinoTheme.MUTED);
                    continue;
                }
                int id = f_97732_.orderProduct(slot);
                if (!MarketCatalog.valid(id)) continue;
                ItemStack item = MarketCatalog.stack(id, 1);
                graphics.m_280480_(item, 18, y + 5);
                fit(graphics, Component.m_237113_(f_97732_.orderAmount(slot) + " × ").m_7220_(item.m_41786_()),
                        40, y + 4, 235, CasinoTheme.TEXT);
                int seconds = f_97732_.orderSeconds(slot), status = f_97732_.orderStatus(slot);
                fit(graphics, seconds > 0 ? tr("en_route", time(seconds)) : tr(status == 2 ? "blocked" : "ready"),
                        278, y + 4, 103, seconds > 0 ? CasinoTheme.GOLD : status == 2 ? 0xFFFFA18C : CasinoTheme.GREEN);
                fit(graphics, tr("paid", money(f_97732_.orderCost(slot))), 40, y + 15, 235, CasinoTheme.MUTED);
                // Interpolate between whole-second updates so the bar moves smoothly.
                long now = System.nanoTime();
                // Recording the time whenever the value changes lets smooth measure the fraction
                // of a second since the last update.
                if (lastSeconds[slot] != seconds || orderUpdated[slot] == 0L) {
                    lastSeconds[slot] = seconds; orderUpdated[slot] = now;
                }
                // Example: 10 seconds left, duration 60, 0.4 s since the change gives progress 1 -
                // 9.6/60 = 0.84; smooth stops at 0.95 and progress at 0.98 until seconds reaches
                // 0.
                float smooth = (float) Math.min(0.95D, (now - orderUpdated[slot]) / 1_000_000_000D);
                float progress = seconds == 0 ? 1F : Math.min(0.98F,
                        1F - ((seconds - smooth) / Math.max(1, f_97732_.orderDuration(slot))));
                CasinoTheme.bar(graphics, 278, y + 21, 101, progress,
                        seconds == 0 && status == 2 ? 0xFFFFA18C : CasinoTheme.GREEN);
            }
            fit(graphics, tr("crate_hint"), 12, 270, 376, CasinoTheme.MUTED);
        } else {
            fit(graphics, tr("maintenance", money(f_97732_.maintenance())), 12, 53, 376, CasinoTheme.MUTED);
            fit(graphics, f_97732_.ads() > 0 ? tr("ad_status", f_97732_.ads(), f_97732_.adDays()) : tr("no_ads"),
                    12, 69, 376, CasinoTheme.GREEN);
            for (int id = 0; id < 10; id++) {
                int cost = f_97732_.serviceCost(id), x = 12 + id % 2 * 194, y = 87 + id / 2 * 37;
                Button button = buttons.get(id);
                // A positive cost shows the price; otherwise ids 2 and 7 show locked without
                // premium or VIP, ids 0 and 1 show active, and any other id shows max.
                String state = cost > 0 ? money(cost)
                        : id == 2 && !f_97732_.premium() || id == 7 && !f_97732_.vip()
                                ? Component.m_237115_("market.casinomanager.state_locked").getString()
                                : id < 2 ? Component.m_237115_("market.casinomanager.state_active").getString()
                                : Component.m_237115_("market.casinomanager.state_max").getString();
                button.m_93666_(tr("service." + id).m_6881_().m_130946_(" · " + state));
                // Services are clickable only when they have a price the casino can pay.
                button.f_93623_ = f_97732_.canManage() && cost > 0 && f_97732_.available() >= cost;
                Component note = tr("effect." + id);
                // Later checks overwrite earlier ones, so ids 3-6 always show their tier or
                // capacity text.
                if (id == 2 && !f_97732_.premium() && f_97732_.casinoLevel() < 4) note = tr("level_needed", 4);
                if (id == 7 && !f_97732_.vip() && f_97732_.casinoLevel() < 3) note = tr("level_needed", 3);
                if (id == 3) note = tr("supplier_tier", f_97732_.supplierTier());
                if (id == 4) note = tr("storage", f_97732_.orderCapacity());
                if (id == 5) note = tr("plots", f_97732_.plots());
                if (id == 6) note = tr("facility", f_97732_.facilityTier());
                fit(graphics, note, x + 3, y + 25, 176, CasinoTheme.MUTED);
            }
        }
    }

    // Draws the screen scaled around its center; mouse coordinates are mapped into the scaled space.
    @Override
    public void m_88315_(GuiGraphics graphics, int x, int y, float partialTick) {
        m_280273_(graphics);
        float s = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Inverts the center scaling: with width 400, s = 0.5 and x = 300, mx = 200 + 100 / 0.5 =
        // 400.
        int mx = (int) (f_96543_ * 0.5F + (x - f_96543_ * 0.5F) / s), my = (int) (f_96544_ * 0.5F + (y - f_96544_ * 0.5F) / s);
        graphics.m_280168_().m_85836_(); graphics.m_280168_().m_252880_(f_96543_ * 0.5F, f_96544_ * 0.5F, 0);
        graphics.m_280168_().m_85841_(s, s, 1); graphics.m_280168_().m_252880_(-f_96543_ * 0.5F, -f_96544_ * 0.5F, 0);
        // The pop in finally keeps the pose stack balanced even if drawing throws.
        try { super.m_88315_(graphics, mx, my, partialTick); m_280072_(graphics, mx, my); } finally { graphics.m_280168_().m_85849_(); }
    }

    @Override public boolean m_6375_(double x, double y, int button) {
        float s = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Uses the same inverse mapping as rendering so clicks land on the scaled buttons.
        return super.m_6375_(f_96543_ * 0.5D + (x - f_96543_ * 0.5D) / s, f_96544_ * 0.5D + (y - f_96544_ * 0.5D) / s, button);
    }

    @Override public boolean m_6348_(double x, double y, int button) {
        float s = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Releases are mapped the same way so press and release agree on coordinates.
        return super.m_6348_(f_96543_ * 0.5D + (x - f_96543_ * 0.5D) / s, f_96544_ * 0.5D + (y - f_96544_ * 0.5D) / s, button);
    }
}
