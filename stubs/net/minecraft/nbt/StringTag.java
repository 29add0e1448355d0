// Stand-in for the host (Minecraft/Forge/Brigadier): a string NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag extends Tag {
    final String value;

    StringTag(String value) {
        this.value = value;
    }

    @Override
    byte id() { return 8; }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public String toString() {
        // Minecraft switches to single quotes when a double quote comes before any single one.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
