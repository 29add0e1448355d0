// Stand-in for the host (Minecraft/Forge/Brigadier): a count of one item with an optional tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = (Item) item;
        this.count = count;
    }

    /** The item; air for an empty stack. */
    public Item getItem() { return m_41619_() ? Items.AIR : item; }

    /** isEmpty */
    public boolean m_41619_() { return item == null || item == Items.AIR || count <= 0; }

    /** is(item) */
    public boolean m_150930_(Item other) { return getItem() == other; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    /** shrink */
    public void m_41774_(int amount) { count -= amount; }

    /** getMaxStackSize */
    public int m_41741_() { return getItem().maxStackSize; }

    /** copy: the tag is copied too. */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() { return tag != null; }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getHoverName */
    public Component m_41786_() { return getItem().m_7626_(this); }

    /** The name and the item's tooltip lines. */
    public List<Component> tooltip(Level level) {
        List<Component> lines = new ArrayList<>(List.of(m_41786_()));
        getItem().m_7373_(this, level, lines, TooltipFlag.NORMAL);
        return lines;
    }

    /** Stacks that may merge: the same item and equal tags. */
    public static boolean sameItemSameTags(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag saveTag() {
        CompoundTag saved = new CompoundTag();
        saved.m_128359_("id", BuiltInRegistries.f_257033_.getKey(getItem()).toString());
        saved.m_128405_("Count", m_41613_());
        if (tag != null) saved.m_128365_("tag", tag.copy());
        return saved;
    }

    /** A saved stack; an unknown id gives the empty stack. */
    public static ItemStack of(CompoundTag saved) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(saved.m_128461_("id"))), saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").copy();
        return stack.m_41619_() ? f_41583_ : stack;
    }
}
