// Stand-in for the host (Minecraft/Forge/Brigadier): a fixed-size list whose empty slots hold a default.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> items;
    private final E empty;

    private NonNullList(List<E> items, E empty) {
        this.items = items;
        this.empty = empty;
    }

    /** withSize: size slots, each the default. */
    public static <E> NonNullList<E> m_122780_(int size, E empty) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, empty)), empty);
    }

    @Override
    public E get(int index) { return items.get(index); }

    @Override
    public E set(int index, E value) { return items.set(index, value == null ? empty : value); }

    @Override
    public int size() { return items.size(); }

    @Override
    public void clear() {
        Collections.fill(items, empty);
    }
}
