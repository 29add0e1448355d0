// Stand-in for the host (Minecraft/Forge/Brigadier): a list of NBT values of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends Tag {
    final List<Tag> items = new ArrayList<>();

    public boolean add(Tag tag) {
        return items.add(tag);
    }

    public int size() {
        return items.size();
    }

    /** The element type, 0 when empty. */
    byte elementType() {
        return items.isEmpty() ? 0 : items.get(0).id();
    }

    /** getCompound(i): the compound at i, or an empty one. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    byte id() { return 9; }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(items.size());
        for (Tag tag : items) tag.write(out);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
