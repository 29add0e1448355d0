/*
 * Renders a blackjack table from BlackjackMenu state and sends each press as a numeric id with
 * f_97732_.f_38840_ through f_96541_.f_91072_. Set-up creates deal (0), hit (1) and stand (2) plus
 * the shared bet buttons. The background pass draws both hands and watches the animation id. The
 * foreground pass draws totals, result and payout, and re-decides which buttons are enabled on
 * every frame.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;
import com.brilarel.casinomanager.menu.BlackjackMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BlackjackScreen extends AbstractContainerScreen<BlackjackMenu> {
    /**
     * Set-up time, fed to CasinoTheme.screenScale on every render and click.
     */
    private long openedAt;
    private final CasinoFeedback feedback = new CasinoFeedback();
    private Button[] betButtons;
    private Button deal, hit, stand;
    /**
     * previous holds the last seen animation id and is -1 until the first frame; changed is when
     * it last switched, which restarts the card slide.
     */
    private int previous = -1; private long changed;
    /**
     * requested is set only by deal, hit and stand presses; send(id), used by the bet buttons,
     * leaves it alone, so bet changes are not throttled.
     */
    private long requested; private void send(int id){if(f_96541_!=null&&f_96541_.f_91072_!=null)f_96541_.f_91072_.m_105208_(f_97732_.f_38840_,id);}

    public BlackjackScreen(BlackjackMenu menu, Inventory inventory, Component title) { super(menu,inventory,title); f_97726_ = 300; f_97727_ = 300; }
    @Override protected void m_7856_() { super.m_7856_(); openedAt = System.nanoTime(); deal = button("button.casinomanager.deal", 12, 0); hit = button("button.casinomanager.hit", 106, 1); stand = button("button.casinomanager.stand", 200, 2); betButtons = CasinoBetControls.install(this::m_142416_, this::send, f_97735_, f_97736_, f_97726_, 213); }
    /**
     * A press within 250 ms of the previous action press is dropped, and the foreground pass also
     * disables the action buttons for that span.
     */
    private Button button(String key,int x,int id){return m_142416_(CasinoButton.make(Component.m_237115_(key),b->{if(System.nanoTime()-requested<250_000_000L)return;requested=System.nanoTime();if(f_96541_!=null&&f_96541_.f_91072_!=null)f_96541_.f_91072_.m_105208_(f_97732_.f_38840_,id);}).bounds(f_97735_+x,f_97736_+250,88,20).build());}
    /**
     * A new animation id calls feedback.finish with the last payout only if an earlier id was seen
     * and the round is no longer active, so the first frame after opening just records the id. The
     * slide runs t over 300 ms, eased as 1-(1-t)^3: at 150 ms, t=0.5 gives e=0.875.
     */
    @Override protected void m_7286_(GuiGraphics g,float p,int x,int y){ CasinoTheme.frame(g,f_97735_,f_97736_,f_97726_,f_97727_); g.m_280024_(f_97735_+10,f_97736_+35,f_97735_+290,f_97736_+192,0xff145d45,0xff063d30); int animationId=f_97732_.getAnimationId(); if(animationId!=previous){ if(previous>=0 && !f_97732_.isRoundActive()) feedback.finish(f_97732_.getLastPayout()); previous=animationId;changed=System.nanoTime();} float t=(float)Math.min(1,(System.nanoTime()-changed)/300_000_000d); float e=1-(1-t)*(1-t)*(1-t); hand(g,false,f_97736_+55,e); hand(g,true,f_97736_+126,e); }
    /**
     * Only the last 10 cards are laid out, spaced min(40, 250/shown) and centred in 300: 3 cards
     * give step 40, width 114 and a start 93 in, while 10 cards give step 25 and width 259. Only
     * the last card, or both cards of a two-card hand, slide in from the right by (1-e)*(22+i*8),
     * which is 30 px for i=1 at e=0.
     */
    private void hand(GuiGraphics g,boolean player,int y,float e){int count=player?f_97732_.getPlayerCardCount():f_97732_.getDealerCardCount();if(count==0)return;int shown=Math.min(10,count),first=count-shown;int step=Math.min(40,250/Math.max(1,shown));int width=34+(shown-1)*step;int start=f_97735_+(300-width)/2;for(int i=first;i<count;i++){int r=player?f_97732_.getPlayerRank(i):f_97732_.getDealerRank(i);int slide=(count==2||i==count-1)?(int)((1-e)*(22+i*8)):0;card(g,start+(i-first)*step+slide,y,r);}}
    /**
     * Rank 0 gets a blue striped face with no label; ranks 1, 11, 12 and 13 print as A, J, Q and
     * K, and any other rank prints as its number, small at two corners and large in the middle.
     */
    private void card(GuiGraphics g,int x,int y,int rank){g.m_280509_(x+2,y+3,x+36,y+51,0x55000000);g.m_280509_(x,y,x+34,y+48,0xffe7dfc9);g.m_280509_(x+1,y+1,x+33,y+47,rank==0?0xff284c83:0xfffffbed);if(rank==0){for(int p=4;p<30;p+=6)g.m_280509_(x+p,y+5,x+p+2,y+43,0xff6080af);}else{String text=switch(rank){case 1->"A";case 11->"J";case 12->"Q";case 13->"K";default->Integer.toString(rank);};g.m_280056_(f_96547_,text,x+3,y+4,0xff202733,false);CasinoTheme.big(g,f_96547_,text,x+17,y+18,26,1.65f,0xff202733);g.m_280056_(f_96547_,text,x+24-f_96547_.m_92895_(text),y+35,0xff202733,false);} }
    /**
     * An unrecognised result code yields an empty key, so no result line is drawn.
     */
    @Override protected void m_280003_(GuiGraphics g,int mouseX,int mouseY){ g.m_280653_(f_96547_,f_96539_,150,13,CasinoTheme.GOLD); g.m_280614_(f_96547_,Component.m_237110_("screen.casinomanager.dealer_total",f_97732_.getDealerTotal()),15,41,0xffffffff,false); g.m_280614_(f_96547_,Component.m_237110_("screen.casinomanager.player_total",f_97732_.getPlayerTotal()),15,112,0xffffffff,false); String resultKey=switch(f_97732_.getResult()){case BlackjackTableBlockEntity.RESULT_WIN->"blackjack_win";case BlackjackTableBlockEntity.RESULT_LOSE->"blackjack_lose";case BlackjackTableBlockEntity.RESULT_PUSH->"blackjack_push";case BlackjackTableBlockEntity.RESULT_BLACKJACK->"blackjack_natural";default->"";}; if(!resultKey.isEmpty()) g.m_280653_(f_96547_,Component.m_237115_("screen.casinomanager."+resultKey),150,180,CasinoTheme.GOLD); g.m_280653_(f_96547_,Component.m_237110_("screen.casinomanager.last_payout",f_97732_.getLastPayout()),150,197,CasinoTheme.GOLD); g.m_280614_(f_96547_,Component.m_237110_("screen.casinomanager.house_balance",CasinoAnimation.number(f_97732_.getCasinoBalance())),12,284,CasinoTheme.TEXT,false);
        // Round-outcome flash.
        if(feedback.pulse()>0f) g.m_280509_(14,177,286,209,((int)(feedback.pulse()*50f)<<24)|0xe8c97c);
        // deal needs no active round and a wallet that covers the bet; hit and stand need an
        // active round; all three also need canControl and 250 ms since the last action press. The
        // null check skips this before set-up has created the buttons.
        CasinoBetControls.render(g,f_96547_,f_97732_,f_97726_,213,!f_97732_.isRoundActive(),betButtons); boolean actionsOpen=System.nanoTime()-requested>250_000_000L&&f_97732_.canControl(); if(deal!=null){deal.f_93623_=actionsOpen&&!f_97732_.isRoundActive()&&f_97732_.getWallet()>=f_97732_.getBet(); hit.f_93623_=actionsOpen&&f_97732_.isRoundActive(); stand.f_93623_=actionsOpen&&f_97732_.isRoundActive();} }
    // Scales the whole screen around its centre and maps the mouse into the scaled space.
    @Override public void m_88315_(GuiGraphics g,int mouseX,int mouseY,float p){ m_280273_(g); float s=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt); int virtualX=(int)(f_96543_/2f+(mouseX-f_96543_/2f)/s),virtualY=(int)(f_96544_/2f+(mouseY-f_96544_/2f)/s); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(f_96543_/2f,f_96544_/2f,0); g.m_280168_().m_85841_(s,s,1); g.m_280168_().m_252880_(-f_96543_/2f,-f_96544_/2f,0); try{super.m_88315_(g,virtualX,virtualY,p); m_280072_(g,virtualX,virtualY);}finally{g.m_280168_().m_85849_();} }
    @Override public boolean m_6375_(double mouseX,double mouseY,int button){float s=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);return super.m_6375_(f_96543_/2d+(mouseX-f_96543_/2d)/s,f_96544_/2d+(mouseY-f_96544_/2d)/s,button);} @Override public boolean m_6348_(double mouseX,double mouseY,int button){float s=CasinoTheme.screenScale(f_96543_,f_96544_,f_97726_,f_97727_,openedAt);return super.m_6348_(f_96543_/2d+(mouseX-f_96543_/2d)/s,f_96544_/2d+(mouseY-f_96544_/2d)/s,button);}
}
