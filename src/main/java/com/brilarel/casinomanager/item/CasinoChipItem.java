/*
 * Item for casino chips whose displayed name and tooltip both show the per-stack value from
 * ChipWallet.value, so chips of this one item with different stored values are labelled
 * differently.
 */
package com.brilarel.casinomanager.item;

import com.brilarel.casinomanager.util.ChipWallet;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class CasinoChipItem extends Item {
    public CasinoChipItem(Properties properties) { super(properties); }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237110_("item.casinomanager.valued_chip", ChipWallet.value(stack));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("tooltip.casinomanager.chip_value", ChipWallet.value(stack)));
        // The second tooltip line takes no arguments; only the first line depends on the stack.
        tooltip.add(Component.m_237115_("tooltip.casinomanager.chip_exchange"));
    }
}
