// Stand-in for the host (Minecraft/Forge/Brigadier): a kind of item, its stack size, name and use.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    final int maxStackSize;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
    }

    /** "item.ns.path" from the registry id ("block.ns.path" for block items). */
    public String getDescriptionId() {
        return (this instanceof BlockItem ? "block." : "item.") + BuiltInRegistries.f_257033_.getKey(this).toString().replace(':', '.');
    }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId()); }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** Using the item on a block. */
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
