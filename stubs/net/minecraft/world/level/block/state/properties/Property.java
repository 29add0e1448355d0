// Stand-in for the host (Minecraft/Forge/Brigadier): a named block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** Host-internal: the property's name, as saved. */
    public String name() { return name; }

    /** Host-internal: every value, the first being the default. */
    public List<T> values() { return values; }

    /** Host-internal: a value's saved name. */
    public String valueName(Comparable<?> value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase() : value.toString();
    }

    /** Host-internal: the value with that saved name, or null. */
    public T parse(String text) {
        for (T value : values) if (valueName(value).equals(text)) return value;
        return null;
    }

    @Override
    public String toString() { return name; }
}
