/*
 * Draws a small status panel in the top-right corner after the in-game GUI renders, while the
 * local player looks at a casino terminal block they own. The panel shows the balance, the guest
 * count against capacity, a reputation bar and an open or closed line. All of these come from
 * client-side fields cached on the terminal's block entity.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "casinomanager", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CasinoHud {
    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null || mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) return;
        if (!(mc.f_91077_ instanceof BlockHitResult hit)
                || !(mc.f_91073_.m_7702_(hit.m_82425_()) instanceof CasinoTerminalBlockEntity terminal)
                || !mc.f_91074_.m_20148_().equals(terminal.getOwner()) || terminal.clientCapacity <= 0) return;
        GuiGraphics g = event.getGuiGraphics();
        // The panel is 178 wide and starts 190 from the right edge, which leaves a 12-pixel right
        // margin to match the 12-pixel top offset.
        int x = mc.m_91268_().m_85445_() - 190, y = 12;
        CasinoTheme.panel(g, x, y, 178, 76);
        CasinoTheme.fit(g, mc.f_91062_, Component.m_237115_("screen.casinomanager.hud_title"), x + 10, y + 8, 156, CasinoTheme.GOLD);
        CasinoTheme.big(g, mc.f_91062_, "$" + CasinoAnimation.number(terminal.clientBalance), x + 89, y + 23, 150, 1.6F, CasinoTheme.TEXT);
        CasinoTheme.fit(g, mc.f_91062_, Component.m_237110_("screen.casinomanager.active_guests", terminal.clientGuests, terminal.clientCapacity), x + 10, y + 42, 156, CasinoTheme.MUTED);
        // Reputation is read on a 0..100 scale and divided into a 0..1 fill, so 75 fills three
        // quarters of the bar.
        CasinoTheme.bar(g, x + 10, y + 57, 158, terminal.clientReputation / 100F, CasinoTheme.GREEN);
        CasinoTheme.fit(g, mc.f_91062_, Component.m_237115_(terminal.clientOpen ? "screen.casinomanager.status_open" : "screen.casinomanager.status_closed"),
                x + 10, y + 65, 156, terminal.clientOpen ? CasinoTheme.GREEN : 0xFFFF8A82);
    }
}
