// Stand-in for the host (Minecraft/Forge/Brigadier): named NBT values (sorted by name); a missing key reads as 0, "", false or empty.
package net.minecraft.nbt;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class CompoundTag extends Tag {
    final Map<String, Tag> entries = new TreeMap<>();

    /** A deep copy. */
    public CompoundTag copy() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes()));
            return (CompoundTag) NbtIo.read(in.readByte(), in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Set<String> getAllKeys() {
        return entries.keySet();
    }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        return entries.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) { entries.put(key, new NumericTag(3, value)); }

    /** putLong */
    public void m_128356_(String key, long value) { entries.put(key, new NumericTag(4, value)); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { entries.put(key, new NumericTag(1, (byte) (value ? 1 : 0))); }

    public void putDouble(String key, double value) { entries.put(key, new NumericTag(6, value)); }

    /** putString */
    public void m_128359_(String key, String value) { entries.put(key, new StringTag(value)); }

    /** putIntArray */
    public void m_128385_(String key, int[] value) { entries.put(key, new IntArrayTag(value)); }

    /** putUUID: four ints. */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /** contains */
    public boolean m_128441_(String key) { return entries.containsKey(key); }

    /** remove */
    public void m_128473_(String key) { entries.remove(key); }

    private Number number(String key) {
        return entries.get(key) instanceof NumericTag n ? n.value : 0;
    }

    /** getInt */
    public int m_128451_(String key) { return number(key).intValue(); }

    /** getLong */
    public long m_128454_(String key) { return number(key).longValue(); }

    /** getBoolean */
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public double getDouble(String key) { return number(key).doubleValue(); }

    /** getString */
    public String m_128461_(String key) {
        return entries.get(key) instanceof StringTag s ? s.value : "";
    }

    /** getIntArray */
    public int[] m_128465_(String key) {
        return entries.get(key) instanceof IntArrayTag a ? a.value : new int[0];
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return entries.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the list when its elements have that type (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (entries.get(key) instanceof ListTag l && (l.size() == 0 || l.elementType() == type)) return l;
        return new ListTag();
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return entries.get(key) instanceof IntArrayTag a && a.value.length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override
    byte id() { return 10; }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : entries.entrySet()) {
            out.writeByte(e.getValue().id());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /** SNBT-like: {Key: value, ...}. */
    @Override
    public String toString() {
        // Minecraft's own text puts no space after commas and colons and quotes keys that are not
        // plain names; this one never quotes a key.
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : entries.entrySet()) {
            out.append(out.length() > 1 ? ", " : "").append(e.getKey()).append(": ").append(e.getValue());
        }
        return out.append('}').toString();
    }
}
