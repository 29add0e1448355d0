/*
 * Draws a five-card video poker screen over a CasinoMachineMenu. It sends id 0 to deal or draw,
 * 20–24 to toggle holds on cards 0–4, 25 for a suggestion, and bet-control ids through send. Each
 * frame the draw methods read choosing, remaining, the cards and the held flags from the menu, and
 * derive from them the step highlight, the card flip animation, the labels and which buttons are
 * enabled. Drawing is scaled about the window centre through screenScale and openedAt. Mouse input
 * is mapped back by the inverse; a left click inside the card rows (112 to 198 below the top) in a
 * card's 62-px column toggles that card's hold, as its button does.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.menu.CasinoMachineMenu;
import com.brilarel.casinomanager.util.CasinoMachineRules;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class VideoPokerScreen extends AbstractContainerScreen<CasinoMachineMenu> {
    private long openedAt;
    private Button[] bets;
    /**
     * One hold button per card column, sitting at the same x (28+70i, 62 wide) that the card click
     * test uses.
     */
    private final Button[] hold = new Button[5];
    private Button deal, suggest;
    private final CasinoAnimation animation = new CasinoAnimation();
    /**
     * Every text key here is prefixed with games.casinomanager.
     */
    private Component tr(String key, Object... args) { return Component.m_237110_("games.casinomanager." + key, args); }
    /**
     * Indexed by card%4; indices 1 and 2 are drawn in red.
     */
    private static final String[] SUITS = {"♠", "♥", "♦", "♣"};
    public VideoPokerScreen(CasinoMachineMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); f_97726_=400; f_97727_=366; }
    private void send(int id) { if (f_96541_ != null && f_96541_.f_91072_ != null) f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id); }

    @Override
    protected void m_7856_() {
        super.m_7856_(); openedAt = System.nanoTime();
        // The second returned button gets its tooltip replaced every frame with the current
        // budget.
        bets = CasinoBetControls.install(this::m_142416_, this::send, f_97735_, f_97736_, 400, 37);
        // The index is copied to card because a lambda cannot capture i, which the loop changes.
        for (int i = 0; i < 5; i++) { int card = i; hold[i]=m_142416_(CasinoButton.make(tr("hold"),b->send(20+card)).bounds(f_97735_+28+i*70,f_97736_+202,62,21).build()); hold[i].m_257544_(Tooltip.m_257550_(tr("hold_help"))); }
        suggest = m_142416_(CasinoButton.make(tr("suggest"), b -> send(25)).bounds(f_97735_ + 12, f_97736_ + 264, 142, 23).build());
        suggest.m_257544_(Tooltip.m_257550_(tr("suggest_help")));
        // The initial label is overwritten each frame, which switches it to the free-draw count or
        // the formatted bet.
        deal = m_142416_(CasinoButton.make(tr("paid_deal",f_97732_.getBet()),b->send(0)).bounds(f_97735_+161,f_97736_+264,227,23).build());
        deal.m_257544_(Tooltip.m_257550_(tr("poker_help")));
    }
    /**
     * dealStage is 0 while dealing or idle, 1 when holds can be chosen, and 2 while the draw
     * resolves; it lights one of three step boxes spaced 127 px apart.
     */
    @Override protected void m_7286_(GuiGraphics g,float p,int mx,int my){CasinoTheme.frame(g,f_97735_,f_97736_,f_97726_,f_97727_);CasinoTheme.panel(g,f_97735_+12,f_97736_+300,376,58);int dealStage=f_97732_.choosing()?(f_97732_.remaining()>0?0:1):(f_97732_.remaining()>0?2:0);for(int i=0;i<3;i++){int x=f_97735_+12+127*i;g.m_280509_(x,f_97736_+91,x+122,f_97736_+104,dealStage==i?0xFF316655:0xFF152A30);}}
    /**
     * Card i is visible at clamp((reveal−0.06i)/0.7). Its width is |2v−1| (at least 0.06), giving
     * a flip that shows the back before v=0.5 and the face after. Held cards skip this during the
     * draw. The texture index is card/4+2, so card 48 gives 14, which becomes 1. After a round the
     * result uses payout and category, otherwise it uses the live rank. Deal is enabled for a free
     * draw while choosing, or when the wallet covers the bet and the bet is within getMaxBet.
     * Paytable entry i goes to column (i−1)/5, so entry 6 starts column 1.
     */
    @Override protected void m_280003_(GuiGraphics g,int mx,int my){CasinoTheme.fit(g,f_96547_,f_96539_,31,14,337,CasinoTheme.GOLD);boolean dealing=f_97732_.remaining()>0,choosing=f_97732_.choosing(),canPlay=f_97732_.canPlay();CasinoBetControls.render(g,f_96547_,f_97732_,400,37,!dealing&&!choosing,bets);CasinoTheme.fit(g,f_96547_,tr(choosing?"stake_locked":"budget",CasinoAnimation.number(choosing?f_97732_.stake():f_97732_.getMaxBet()),CasinoAnimation.number(f_97732_.bank())),12,77,376,CasinoTheme.MUTED);bets[1].m_257544_(Tooltip.m_257550_(tr("budget_help",CasinoAnimation.number(f_97732_.getMaxBet()))));for(int i=0;i<3;i++){CasinoTheme.fit(g,f_96547_,tr("step."+i),18+127*i,94,110,CasinoTheme.TEXT);}float reveal=animation.progress(f_97732_.remaining(),choosing?20:32);int[] cards=new int[5];int held=0;for(int i=0;i<5;i++){cards[i]=f_97732_.card(i);boolean stays=f_97732_.held(i);if(stays)held++;int x=28+70*i,card=cards[i];boolean animate=dealing&&(choosing||!stays);float visible=animate?Math.max(0,Math.min(1,(reveal-i*.06f)/.7f)):1;float scale=animate?Math.max(.06f,Math.abs(2*visible-1)):1;int symbol=card<0||visible<.5f?0:(card/4+2);if(symbol==14)symbol=1;int y=112+(animate?(int)((1-visible)*8):0);g.m_280168_().m_85836_();g.m_280168_().m_252880_(x+31,y,0);g.m_280168_().m_85841_(scale,1,1);g.m_280168_().m_252880_(-31,0,0);g.m_280168_().m_85836_();g.m_280168_().m_85841_(62/48f,83/64f,1);g.m_280163_(new ResourceLocation("casinomanager","textures/block/card_"+symbol+".png"),0,0,0,0,48,64,48,64);g.m_280168_().m_85849_();if(card>=0&&visible>=.5f){int suit=card%4;int ink=suit==1||suit==2?0xFFAA243F:0xFF152835;g.m_280056_(f_96547_,SUITS[suit],47,9,ink,false);g.m_280056_(f_96547_,SUITS[suit],7,68,ink,false);}g.m_280168_().m_85849_();hold[i].m_93666_(tr(stays?"held":"hold"));hold[i].f_93623_=choosing&&canPlay&&!dealing;if(stays)g.m_280509_(x,196,x+62,198,CasinoTheme.GOLD);}int rank=CasinoMachineRules.poker(cards);Component hand=dealing?tr("resolving"):cards[0]<0?tr("welcome"):tr("hand",tr("poker."+rank));if(!dealing&&!choosing&&cards[0]>=0)hand=f_97732_.payout()>0?tr("result_win",CasinoAnimation.number(f_97732_.payout()),tr("poker."+f_97732_.category())):tr("result_loss");CasinoTheme.fit(g,f_96547_,hand,12,233,376,rank>0?CasinoTheme.GOLD:CasinoTheme.TEXT);CasinoTheme.fit(g,f_96547_,tr(!canPlay?"spectating":dealing?"resolving":choosing?"choose_simple":f_97732_.getBet()>f_97732_.getMaxBet()?"funds_hint":"start_simple"),12,249,376,CasinoTheme.MUTED);suggest.f_93623_=canPlay&&choosing&&!dealing;deal.m_93666_(dealing?tr("resolving"):choosing?tr("free_draw",5-held):tr("paid_deal",CasinoAnimation.number(f_97732_.getBet())));deal.f_93623_=canPlay&&!dealing&&(choosing||f_97732_.getWallet()>=f_97732_.getBet()&&f_97732_.getBet()<=f_97732_.getMaxBet());CasinoTheme.fit(g,f_96547_,tr("paytable"),12,290,376,CasinoTheme.MUTED);for(int i=1;i<10;i++){int column=(i-1)/5,line=(i-1)%5;CasinoTheme.fit(g,f_96547_,tr("poker."+i).m_6881_().m_130946_(" ×"+CasinoMachineRules.POKER_MULTIPLIERS[i]),22+184*column,307+line*10,175,!dealing&&rank==i?CasinoTheme.GOLD:CasinoTheme.MUTED);}}
    /**
     * Uses the same centre-pivoted scaling and inverse mouse mapping as the slot screen.
     */
    @Override public void m_88315_(GuiGraphics graphics,int mx,int my,float delta){m_280273_(graphics);float scale=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);int lmx=(int)(f_96543_/2f+(mx-f_96543_/2f)/scale),lmy=(int)(f_96544_/2f+(my-f_96544_/2f)/scale);graphics.m_280168_().m_85836_();graphics.m_280168_().m_252880_(f_96543_/2f,f_96544_/2f,0);graphics.m_280168_().m_85841_(scale,scale,1);graphics.m_280168_().m_252880_(-f_96543_/2f,-f_96544_/2f,0);try{super.m_88315_(graphics,lmx,lmy,delta);m_280072_(graphics,lmx,lmy);}finally{graphics.m_280168_().m_85849_();}}
    // Clicking a card while choosing toggles its hold state
    @Override public boolean m_6375_(double mouseX,double mouseY,int button){float scale=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);double x=f_96543_/2.0+(mouseX-f_96543_/2.0)/scale,y=f_96544_/2.0+(mouseY-f_96544_/2.0)/scale;if(button==0&&f_97732_.choosing()&&f_97732_.canPlay()&&f_97732_.remaining()==0&&y>=f_97736_+112&&y<f_97736_+198)for(int i=0;i<5;i++)if(x>=f_97735_+28+70*i&&x<f_97735_+90+70*i){send(20+i);return true;}return super.m_6375_(x,y,button);}
    /**
     * Release uses the same inverse as m_6375_, so both work in one coordinate space.
     */
    @Override public boolean m_6348_(double mouseX,double mouseY,int button){float scale=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);return super.m_6348_(f_96543_/2.0+(mouseX-f_96543_/2.0)/scale,f_96544_/2.0+(mouseY-f_96544_/2.0)/scale,button);}
    // Enter/numpad Enter deals, space suggests, keys 1-5 toggle holds
    @Override public boolean m_7933_(int key,int scan,int mods){if((key==257||key==335)&&deal.f_93623_){send(0);return true;}if(key==32&&suggest.f_93623_){send(25);return true;}if(key>=49&&key<=53&&f_97732_.choosing()&&f_97732_.canPlay()&&f_97732_.remaining()==0){send(20+key-49);return true;}return super.m_7933_(key,scan,mods);}
}
