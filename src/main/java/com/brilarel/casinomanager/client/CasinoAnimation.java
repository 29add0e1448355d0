/*
 * Gives a smoothed progress fraction for a remaining/total counter that changes in whole steps,
 * and formats integers with grouping separators in a locale read from a translation key.
 */
package com.brilarel.casinomanager.client;

import java.util.Locale;

import net.minecraft.network.chat.Component;

final class CasinoAnimation {
    private int last=-1; private long updated;
    /**
     * Between step changes, up to 0.99 of a step is added over 50 ms, and the result stays below 1
     * until remaining reaches 0. For example, total 20, remaining 5 and 25 ms after a change give
     * (15+0.5)/20=0.775.
     */
    float progress(int remaining,int total){long now=System.nanoTime();if(last!=remaining){last=remaining;updated=now;}if(remaining<=0)return 1f;double sub=Math.min(.99,(now-updated)/50_000_000d);return(float)Math.max(0,Math.min(.999,(total-remaining+sub)/total));}
    static String number(int value){String locale=Component.m_237115_("format.casinomanager.number_locale").getString();return String.format(Locale.forLanguageTag(locale),"%,d",value);}
}
