// Stand-in for the host (Minecraft/Forge/Brigadier): reads and writes a compound tag as a binary file.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class NbtIo {
    public static void write(CompoundTag tag, Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
            // Unlike Minecraft's files, no root type id and name come before the payload, so the
            // two formats do not mix.
            tag.write(out);
        }
    }

    /** The file's compound, or an empty one when there is no file. */
    public static CompoundTag read(Path file) throws IOException {
        // Minecraft's read gives null for a missing file instead.
        if (!Files.exists(file)) return new CompoundTag();
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            return (CompoundTag) read(10, in);
        }
    }

    static Tag read(int id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new NumericTag(1, in.readByte());
            case 3: return new NumericTag(3, in.readInt());
            case 4: return new NumericTag(4, in.readLong());
            case 6: return new NumericTag(6, in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case 9: {
                int type = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(read(type, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int type; (type = in.readByte()) != 0; ) tag.entries.put(in.readUTF(), read(type, in));
                return tag;
            }
            default: throw new IOException("unknown tag type " + id);
        }
    }
}
