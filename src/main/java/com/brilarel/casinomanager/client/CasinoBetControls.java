/*
 * install adds a minus button that sends id 10 at the left and a plus button that sends 11 at the
 * right, both at row y, and returns them in that order. render draws the bet and wallet lines and
 * relies on that order to enable each button.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.menu.BettingMenu;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Shared bet controls for the betting screens. */
public final class CasinoBetControls {
    private CasinoBetControls(){}
    public static Button[] install(Consumer<Button> add,IntConsumer send,int leftPos,int topPos,int width,int y){
        Button minus=CasinoButton.make(Component.m_237113_("-"),b->send.accept(10)).bounds(leftPos+12,topPos+y,24,18).build();
        Button plus=CasinoButton.make(Component.m_237113_("+"),b->send.accept(11)).bounds(leftPos+width-36,topPos+y,24,18).build();
        add.accept(minus);
        add.accept(plus);
        return new Button[]{minus,plus};
    }
    public static void render(GuiGraphics g,Font font,BettingMenu menu,int width,int y,boolean idle,Button[] buttons){
        CasinoTheme.fit(g,font,Component.m_237110_("screen.casinomanager.bet_amount",CasinoAnimation.number(menu.getBet())),45,y+5,width-90,CasinoTheme.GOLD);
        CasinoTheme.fit(g,font,Component.m_237110_("screen.casinomanager.wallet",CasinoAnimation.number(menu.getWallet()),menu.getChipValue()),12,y+25,width-24,CasinoTheme.TEXT);
        // Minus is enabled only while idle and above getMinBet, and plus only while idle and below
        // getMaxBet. A null array skips this step.
        if(buttons!=null){buttons[0].f_93623_=idle&&menu.getBet()>menu.getMinBet();buttons[1].f_93623_=idle&&menu.getBet()<menu.getMaxBet();}
    }
}
