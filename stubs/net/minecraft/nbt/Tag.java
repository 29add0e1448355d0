// Stand-in for the host (Minecraft/Forge/Brigadier): one NBT value; equal when their contents are.
package net.minecraft.nbt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

public abstract class Tag {
    /** Type id: 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    abstract byte id();

    abstract void write(DataOutput out) throws IOException;

    /** The binary form: type id, then the payload. */
    byte[] bytes() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeByte(id());
            write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag t && Arrays.equals(t.bytes(), bytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes());
    }
}
