/*
 * Moves chip credits held as chip items in a player's inventory. value reads a chip's
 * denomination, and balance sums stack values. consume removes chips in slot order and hands back
 * change through give, which splits credits into denominations.
 */
package com.brilarel.casinomanager.util;

import com.brilarel.casinomanager.registry.ModItems;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ChipWallet {
    private ChipWallet() {}

    public static int value(ItemStack stack) {
        // A denomination not in VALUES, or a chip without the CreditValue entry, counts as 1, and
        // a non-chip stack counts as 0.
        return stack.m_150930_(ModItems.CASINO_CHIP.get())
                ? ChipRules.validValue(stack.m_41782_() ? stack.m_41783_().m_128451_("CreditValue") : 1)
                : 0;
    }

    public static int balance(Player player) {
        long total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            total += (long) value(s) * s.m_41613_();
        }
        // The total is summed as a long and clamped, so many high-value stacks cannot overflow
        // int.
        return (int) Math.min(Integer.MAX_VALUE, total);
    }

    public static ItemStack chip(int value, int count) {
        ItemStack s = new ItemStack(ModItems.CASINO_CHIP.get(), count);
        // Value-1 chips carry no tag, matching the default of 1 in value.
        if (ChipRules.validValue(value) > 1) s.m_41784_().m_128405_("CreditValue", value);
        return s;
    }

    public static boolean consume(Player player, int credits) {
        // The balance check comes first, so chips are only removed when the whole amount is
        // covered.
        if (credits <= 0 || balance(player) < credits) return false;
        int left = credits;
        int change = 0;
        for (int i = 0; i < player.m_150109_().m_6643_() && left > 0; i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            int v = value(s);
            if (v == 0) continue;
            int n = ChipRules.take(left, v, s.m_41613_());
            s.m_41774_(n);
            int used = n * v;
            // Only the last take can overshoot: left 12 against 25-chips takes one, uses 25, and
            // returns 13 as change.
            if (used > left) {
                change = used - left;
                left = 0;
            } else left -= used;
        }
        player.m_150109_().m_6596_();
        if (change > 0) give(player, change, 1);
        return true;
    }

    public static void give(Player player, int credits, int preferred) {
        if (credits <= 0) return;
        preferred = ChipRules.validValue(preferred);
        for (int i = ChipRules.VALUES.length - 1; i >= 0; i--) {
            int v = ChipRules.VALUES[i];
            // Denominations above preferred are skipped while credits / preferred is at most 128:
            // 50 credits with preferred 1 give fifty 1-chips, but 300 give three 100-chips.
            if (v > preferred && credits / preferred <= 128) continue;
            int count = credits / v;
            credits %= v;
            while (count > 0) {
                int n = Math.min(64, count);
                ItemStack s = chip(v, n);
                // When m_36054_ reports the stack was not placed, it goes to m_36176_ instead.
                if (!player.m_150109_().m_36054_(s)) player.m_36176_(s, false);
                count -= n;
            }
        }
    }
}
