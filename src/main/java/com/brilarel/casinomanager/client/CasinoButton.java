/*
 * Button with animated hover styling that swallows m_5691_ calls for 280 ms after it is built.
 * Screens create it through Builder, which records the bounds before constructing the button.
 */
package com.brilarel.casinomanager.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

final class CasinoButton extends Button {
    private final long born=System.nanoTime(); private float hover; private long last;
    /**
     * Until 280 ms have passed since construction, the call is dropped rather than forwarded to
     * super.
     */
    @Override public void m_5691_(){ if(System.nanoTime()-born>=280_000_000L) super.m_5691_(); }
    private CasinoButton(int x,int y,int w,int h,Component title,OnPress action){super(x,y,w,h,title,action,f_252438_);}
    static Builder make(Component title,OnPress action){return new Builder(title,action);} 
    static final class Builder { private final Component title; private final OnPress action; private int x,y,w,h; Builder(Component t,OnPress a){title=t;action=a;} Builder bounds(int x,int y,int w,int h){this.x=x;this.y=y;this.w=w;this.h=h;return this;} Button build(){return new CasinoButton(x,y,w,h,title,action);} }
    /**
     * hover eases toward 1 while f_93623_ and m_198029_ hold, with the frame gap capped at 0.1 s:
     * at 60 fps each frame closes 1-exp(-14/60), about 21%, of the remaining gap. The label is
     * scaled by min(1,(w-10)/textWidth), so a 100 px label on an 88-wide button draws at 0.78.
     */
    @Override public void m_87963_(GuiGraphics g,int mx,int my,float p){ long now=System.nanoTime(); double dt=last==0?0:Math.min(.1,(now-last)/1_000_000_000d); last=now; float target=f_93623_&&m_198029_()?1:0; hover+=(target-hover)*(1-(float)Math.exp(-dt*14)); int x=m_252754_(),y=m_252907_(),w=m_5711_(),h=m_93694_(); int glow=f_93623_?(hover>.05?CasinoTheme.GOLD:0xff51766e):0xff34444a; g.m_280509_(x+1,y+2,x+w+1,y+h+2,0x55000000); g.m_280509_(x,y,x+w,y+h,glow); g.m_280024_(x+1,y+1,x+w-1,y+h-1,f_93623_?(hover>.3?0xff426e60:0xff264a45):0xff1b2b32,0xff132b30); if(f_93623_) g.m_280509_(x+3,y+h-2,x+3+(int)((w-6)*hover),y+h-1,CasinoTheme.GOLD); Font f=Minecraft.m_91087_().f_91062_; int tw=f.m_92852_(m_6035_()); float scale=Math.min(1f,(w-10f)/Math.max(1,tw)); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x+w/2f,y+(h-8f*scale)/2f,0); g.m_280168_().m_85841_(scale,scale,1); g.m_280653_(f,m_6035_(),0,0,f_93623_?CasinoTheme.TEXT:0xff75858b); g.m_280168_().m_85849_(); }
}
