/*
 * Counts and removes a given item across every slot of a player's inventory. consume checks the
 * total first, so stacks are shrunk only when the full amount is available.
 */
package com.brilarel.casinomanager.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class InventoryUtil {
    private InventoryUtil() {
    }

    public static int count(Player player, Item item) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    public static boolean consume(Player player, Item item, int amount) {
        // A zero or negative amount, or a total short of the amount, returns false before any
        // stack is changed.
        if (amount <= 0 || count(player, item) < amount) {
            return false;
        }
        int left = amount;
        for (int i = 0; i < player.m_150109_().m_6643_() && left > 0; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item)) {
                // Takes the remainder from each matching slot in order; for example, with stacks
                // of 3 and 10 and an amount of 5, it takes 3 and then 2.
                int take = Math.min(left, stack.m_41613_());
                stack.m_41774_(take);
                left -= take;
            }
        }
        player.m_150109_().m_6596_();
        return true;
    }
}
