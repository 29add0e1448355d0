// Stand-in for the host (Minecraft/Forge/Brigadier): an int array NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

public class IntArrayTag extends Tag {
    final int[] value;

    IntArrayTag(int[] value) {
        this.value = value;
    }

    @Override
    byte id() { return 11; }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override
    public String toString() {
        // Minecraft writes this without spaces, as [I;1,2].
        return "[I; " + Arrays.stream(value).mapToObj(String::valueOf).collect(Collectors.joining(", ")) + "]";
    }
}
