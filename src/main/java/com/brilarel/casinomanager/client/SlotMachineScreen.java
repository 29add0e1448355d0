/*
 * Draws a three-reel slot machine over a SlotMachineMenu and sends numbered actions to the menu:
 * id 0 spins, and the bet controls send their own ids through send. Reels, progress bar, payout
 * line and button states are all recomputed each frame from the menu's getters, and the screen
 * stores none of that state itself. The whole screen is drawn scaled about the window centre by
 * CasinoTheme.screenScale, which takes openedAt. Rendering, mouse press and mouse release all
 * invert that scale with the same formula before delegating, so hit-testing matches what is drawn.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;
import com.brilarel.casinomanager.menu.SlotMachineMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.joml.Vector3f;

public class SlotMachineScreen extends AbstractContainerScreen<SlotMachineMenu> {
    private Button spin;
    private final CasinoFeedback feedback = new CasinoFeedback();
    private long openedAt;
    private Button[] betButtons;
    /**
     * Does nothing if f_96541_ or its f_91072_ is null; otherwise it passes the menu's f_38840_
     * and the id to m_105208_. The spin button makes the same call inline, with a busy check
     * added.
     */
    private void send(int id) { if (f_96541_ != null && f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id); }

    /**
     * Only the length (7) is used here: it sets the wrap for symbol texture indices and the number
     * of symbols a reel rolls through per loop.
     */
    private static final String[] SYMBOLS = {"7", "BAR", "EST", "GEM", "TRB", "CER", "LIM"};
    private final CasinoAnimation animation = new CasinoAnimation();

    public SlotMachineScreen(SlotMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The fixed 260x264 size is what every offset in the draw methods assumes.
        f_97726_ = 260;
        f_97727_ = 264;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Reset on every setup and passed to each screenScale call, so the scale can depend on the
        // time since setup.
        openedAt = System.nanoTime();
        // Sends id 0 only while the menu is not busy; the label's bet is rewritten every frame in
        // m_280003_.
        spin = m_142416_(CasinoButton.make(Component.m_237110_("button.casinomanager.spin", f_97732_.getBet()), button -> { if (!f_97732_.isBusy() && f_96541_ != null && f_96541_.f_91072_ != null) { f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0); }}).bounds(f_97735_ + 50, f_97736_ + 153, 160, 22).build());
        betButtons = CasinoBetControls.install(this::m_142416_, this::send, f_97735_, f_97736_, f_97726_, 186);
        spin.m_257544_(Tooltip.m_257550_(Component.m_237115_("screen.casinomanager.jackpot_help")));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Runs every frame before the labels are drawn; m_280003_ reads feedback.pulse() for the
        // highlight behind the payout line.
        feedback.update(f_97732_.isBusy(), f_97732_.getLastPayout());
        CasinoTheme.frame(g,f_97735_,f_97736_,f_97726_,f_97727_);
        // After this panel, the reels stop at p = 0.54, 0.74 and 0.94 in turn. A spinning reel
        // sits at final + 21·(1−p/stop)³. For reel 0 at p=0.27 that is final+2.625, so base is
        // final+2 and the offset is 0.625·22 ≈ 13 px. Rows −1..2 are clipped to the window, and
        // floorMod wraps the indices.
        CasinoTheme.panel(g,f_97735_+18,f_97736_+43,224,90);
        // Each reel spins down toward its final symbol and stops later than the previous one
        float p=animation.progress(f_97732_.getSpinTicks(),SlotMachineBlockEntity.SPIN_TICKS);int[] finalSymbols={f_97732_.getSymbolA(),f_97732_.getSymbolB(),f_97732_.getSymbolC()};for(int i=0;i<3;i++){int x=f_97735_+29+i*70,y=f_97736_+54;g.m_280024_(x,y,x+62,y+68,0xFFFFF9E3,0xFFE7D6AC);int span=22;float stop=.54f+i*.2f;boolean spinning=f_97732_.isBusy()&&p<stop;double center=spinning?finalSymbols[i]+SYMBOLS.length*3.0*Math.pow(1f-p/stop,3):finalSymbols[i];int base=spinning?(int)Math.floor(center):finalSymbols[i];float offset=spinning?(float)(center-Math.floor(center))*span:0;Vector3f topLeft=g.m_280168_().m_85850_().m_252922_().transformPosition(new Vector3f(x+2,y+2,0)),bottomRight=g.m_280168_().m_85850_().m_252922_().transformPosition(new Vector3f(x+60,y+66,0));g.m_280588_((int)topLeft.x(),(int)topLeft.y(),(int)Math.ceil(bottomRight.x()),(int)Math.ceil(bottomRight.y()));for(int k=-1;k<=2;k++){int yy=y+28+k*span-(int)offset;ResourceLocation symbol=new ResourceLocation("casinomanager","textures/block/symbol_"+Math.floorMod(base+k,SYMBOLS.length)+".png");g.m_280163_(symbol,x+19,yy-6,0,0,24,24,24,24);}g.m_280618_();g.m_280509_(x,f_97736_+84,x+3,f_97736_+94,0xFFD4B060);g.m_280509_(x+59,f_97736_+84,x+62,f_97736_+94,0xFFD4B060);}int fill=(int)(220*p);if(f_97732_.isBusy())g.m_280509_(f_97735_+20,f_97736_+134,f_97735_+20+fill,f_97736_+137,0xFFD4B060);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280653_(f_96547_,f_96539_,130,14,CasinoTheme.GOLD);CasinoTheme.fit(g,f_96547_,Component.m_237110_("screen.casinomanager.jackpot",CasinoAnimation.number(f_97732_.getJackpot())),20,32,220,CasinoTheme.GOLD);
        // Shows "..." while busy, and uses the jackpot text only once the spin has ended with
        // wonJackpot. Condition turns red below 25. The pulse overlay alpha is pulse·65, so a
        // pulse of 0.5 gives 32.
        CasinoTheme.fit(g,f_96547_,Component.m_237110_(f_97732_.wonJackpot()&&!f_97732_.isBusy()?"screen.casinomanager.jackpot_won":"screen.casinomanager.last_payout",f_97732_.isBusy()?"...":CasinoAnimation.number(f_97732_.getLastPayout())),12,141,236,CasinoTheme.GOLD); g.m_280614_(f_96547_, Component.m_237110_("screen.casinomanager.condition", f_97732_.getCondition()), 12, 236, f_97732_.getCondition() < 25 ? 0xFFFF7972 : CasinoTheme.TEXT, false);g.m_280614_(f_96547_,Component.m_237110_("screen.casinomanager.house_balance",CasinoAnimation.number(f_97732_.getCasinoBalance())),12,250,CasinoTheme.TEXT,false);if(feedback.pulse()>0){int a=(int)(feedback.pulse()*65);g.m_280509_(15,137,f_97726_-15,151,(a<<24)|0xE8C97C);}
        CasinoBetControls.render(g, f_96547_, f_97732_, f_97726_, 186, !f_97732_.isBusy(), betButtons);
        // Spin is enabled only when the menu is idle, the condition is above 0 and the wallet
        // covers the bet.
        if (spin != null) { spin.m_93666_(Component.m_237110_("button.casinomanager.spin", f_97732_.getBet())); spin.f_93623_ = !f_97732_.isBusy() && f_97732_.getCondition() > 0 && f_97732_.getWallet() >= f_97732_.getBet(); }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Map the mouse position into the scaled screen space
        int logicalMouseX = (int)(f_96543_ / 2f + (mouseX - f_96543_ / 2f) / scale);
        // With a width of 400, a scale of 2 and mouse x 300, this gives 200 + 100/2 = 250 in
        // unscaled layout space.
        int logicalMouseY = (int)(f_96544_ / 2f + (mouseY - f_96544_ / 2f) / scale);
        graphics.m_280168_().m_85836_();
        // Translating to the centre, scaling, then translating back makes the scale pivot on the
        // window centre, not the corner.
        graphics.m_280168_().m_252880_(f_96543_ / 2f, f_96544_ / 2f, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280168_().m_252880_(-f_96543_ / 2f, -f_96544_ / 2f, 0);
        try {
            // The logical mouse coordinates are passed on so that hover checks line up with the
            // scaled widgets.
            super.m_88315_(graphics, logicalMouseX, logicalMouseY, partialTick);
            m_280072_(graphics, logicalMouseX, logicalMouseY);
        } finally {
            // The pose is popped in finally, so an exception while drawing cannot leave the scale
            // applied to later rendering.
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // This is the same inverse mapping as in m_88315_, kept in doubles so fractional click
        // positions survive.
        return super.m_6375_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale, f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        float scale = CasinoTheme.screenScale(f_96543_, f_96544_, f_97726_, f_97727_, openedAt);
        // Release uses the identical mapping, so press and release land in the same logical space.
        return super.m_6348_(f_96543_ / 2.0 + (mouseX - f_96543_ / 2.0) / scale, f_96544_ / 2.0 + (mouseY - f_96544_ / 2.0) / scale, button);
    }
}
