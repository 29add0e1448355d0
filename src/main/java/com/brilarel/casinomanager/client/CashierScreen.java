/*
 * Exchanges emeralds and chips in both directions. A mode flag set by the Buy and Redeem buttons
 * decides which quote is shown and which id confirm sends. Each foreground pass rereads the
 * CashierMenu values to rebuild the quote lines, the confirm label and the state of the confirm
 * and All buttons. Rendering and clicks use the same centre scale as the blackjack screen.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.menu.CashierMenu;
import com.brilarel.casinomanager.util.ChipRules;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CashierScreen extends AbstractContainerScreen<CashierMenu> {
    /**
     * redeem stays false (buying) until the Redeem button is pressed; it lives only on this screen
     * and reaches the menu only through the id that confirm sends.
     */
    private long openedAt; private boolean redeem;
    private Button confirm, all;
    public CashierScreen(CashierMenu menu, Inventory inventory, Component title){super(menu,inventory,title);f_97726_=350;f_97727_=286;}
    private Button button(Component component,int x,int y,int w,Runnable action){return m_142416_(CasinoButton.make(component,b->action.run()).bounds(f_97735_+x,f_97736_+y,w,23).build());}
    /**
     * The minus and plus buttons send 10 and 11, confirm sends 1 when redeeming and 0 when buying,
     * and All sends 2. Confirm starts with an empty label that the foreground pass fills each
     * frame.
     */
    @Override protected void m_7856_(){super.m_7856_();openedAt=System.nanoTime(); button(Component.m_237115_("cashier.casinomanager.buy"),12,37,158,()->redeem=false); button(Component.m_237115_("cashier.casinomanager.redeem"),180,37,158,()->redeem=true); button(Component.m_237113_("-"),12,117,25,()->send(10)); button(Component.m_237113_("+"),313,117,25,()->send(11)); confirm=button(Component.m_237119_(),12,221,230,()->send(redeem?1:0)); all=button(Component.m_237115_("cashier.casinomanager.all"),250,221,88,()->send(2));}
    private void send(int id){if(f_96541_!=null&&f_96541_.f_91072_!=null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_,id);}
    private String money(int v){return "$"+CasinoAnimation.number(v);} private void line(GuiGraphics g,String key,int y,Object... args){CasinoTheme.fit(g,f_96547_,Component.m_237110_("cashier.casinomanager."+key,args),22,y,306,CasinoTheme.TEXT);}
    @Override protected void m_7286_(GuiGraphics g,float p,int mx,int my){CasinoTheme.frame(g,f_97735_,f_97736_,f_97726_,f_97727_); CasinoTheme.panel(g,f_97735_+12,f_97736_+70,326,38); CasinoTheme.panel(g,f_97735_+12,f_97736_+147,326,62);}
    /**
     * The after-buy total is summed as a long and capped at Integer.MAX_VALUE, so a large wallet
     * cannot wrap negative, and the redeem remainder is floored at 0. Redeeming needs both the
     * wallet and houseAvailable to cover packCredits, while buying needs enough emeralds. All
     * quotes min(4096, wallet / EMERALD_VALUE) emeralds: a wallet worth 5000 EMERALD_VALUE units
     * switches the label to max_lot and quotes 4096. Its f_93624_ follows redeem.
     */
    @Override protected void m_280003_(GuiGraphics g,int mx,int my){CasinoTheme.fit(g,f_96547_,f_96539_,31,14,289,CasinoTheme.GOLD); line(g,"balance",77,money(f_97732_.getWallet())); line(g,"emeralds",93,CasinoAnimation.number(f_97732_.emeralds())); g.m_280653_(f_96547_,Component.m_237110_("cashier.casinomanager.quantity",f_97732_.packEmeralds()),175,124,CasinoTheme.GOLD); if(redeem){line(g,"pay_chips",155,money(f_97732_.packCredits())); line(g,"get_emeralds",172,f_97732_.packEmeralds()); line(g,"remaining",190,money(Math.max(0,f_97732_.getWallet()-f_97732_.packCredits())));} else {line(g,"pay_emeralds",155,f_97732_.packEmeralds()); line(g,"get_chips",172,money(f_97732_.packCredits())); line(g,"after_buy",190,money((int)Math.min(Integer.MAX_VALUE,(long)f_97732_.getWallet()+f_97732_.packCredits())));} confirm.m_93666_(Component.m_237110_("cashier.casinomanager."+(redeem?"confirm_redeem":"confirm_buy"),redeem?f_97732_.packEmeralds():money(f_97732_.packCredits()))); confirm.f_93623_=redeem?f_97732_.getWallet()>=f_97732_.packCredits()&&f_97732_.houseAvailable()>=f_97732_.packCredits():f_97732_.emeralds()>=f_97732_.packEmeralds(); all.m_93666_(Component.m_237115_(f_97732_.getWallet()/ChipRules.EMERALD_VALUE>4096?"cashier.casinomanager.max_lot":"cashier.casinomanager.all")); all.m_257544_(Tooltip.m_257550_(Component.m_237110_("cashier.casinomanager.all_quote",money(Math.min(4096,f_97732_.getWallet()/ChipRules.EMERALD_VALUE)*ChipRules.EMERALD_VALUE),Math.min(4096,f_97732_.getWallet()/ChipRules.EMERALD_VALUE)))); all.f_93624_=redeem; all.f_93623_=f_97732_.getWallet()>=ChipRules.EMERALD_VALUE&&f_97732_.houseAvailable()>=Math.min(4096,f_97732_.getWallet()/ChipRules.EMERALD_VALUE)*ChipRules.EMERALD_VALUE; CasinoTheme.fit(g,f_96547_,Component.m_237115_("cashier.casinomanager.rate"),14,253,322,CasinoTheme.GOLD); CasinoTheme.fit(g,f_96547_,Component.m_237115_(redeem?"cashier.casinomanager.change":"cashier.casinomanager.help"),14,268,322,CasinoTheme.MUTED);}
    /**
     * The pointer is mapped to centre+(mouse-centre)/s: with a width of 400 and s of 0.8, mouse x
     * 300 becomes 325. The pose pop sits in finally, so the stack stays balanced even if drawing
     * throws.
     */
    @Override public void m_88315_(GuiGraphics g,int mouseX,int mouseY,float p){m_280273_(g);float s=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);int x=(int)(f_96543_/2f+(mouseX-f_96543_/2f)/s),y=(int)(f_96544_/2f+(mouseY-f_96544_/2f)/s);g.m_280168_().m_85836_();g.m_280168_().m_252880_(f_96543_/2f,f_96544_/2f,0);g.m_280168_().m_85841_(s,s,1);g.m_280168_().m_252880_(-f_96543_/2f,-f_96544_/2f,0);try{super.m_88315_(g,x,y,p);m_280072_(g,x,y);}finally{g.m_280168_().m_85849_();}}
    @Override public boolean m_6375_(double mouseX,double mouseY,int button){float s=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);return super.m_6375_(f_96543_/2d+(mouseX-f_96543_/2d)/s,f_96544_/2d+(mouseY-f_96544_/2d)/s,button);}
    @Override public boolean m_6348_(double mouseX,double mouseY,int button){float s=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);return super.m_6348_(f_96543_/2d+(mouseX-f_96543_/2d)/s,f_96544_/2d+(mouseY-f_96544_/2d)/s,button);}
}
