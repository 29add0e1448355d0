// Stand-in for the host (Minecraft/Forge/Brigadier): the world's saved data by name, loaded from disk on first use.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> raw = new HashMap<>();

    /** computeIfAbsent: the data under the name, loaded from its saved tag or newly created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = raw.remove(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Host-internal: every entry's saved tag by name, not yet loaded ones included. */
    public CompoundTag saveAll() {
        CompoundTag all = new CompoundTag();
        raw.forEach(all::m_128365_);
        cache.forEach((name, data) -> all.m_128365_(name, data.m_7176_(new CompoundTag())));
        return all;
    }

    /** Host-internal: keeps the saved tags until m_164861_ asks for them. */
    public void loadAll(CompoundTag all) {
        for (String name : all.getAllKeys()) raw.put(name, all.m_128469_(name));
    }
}
