// Stand-in for the host (Minecraft/Forge/Brigadier): a byte, int, long or double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NumericTag extends Tag {
    private final byte id;
    final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    byte id() { return id; }

    @Override
    void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            // Any id besides 1, 3 and 4 is written as a double, unlike Minecraft's short and float
            // tags.
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public String toString() {
        return value + (id == 1 ? "b" : id == 4 ? "L" : id == 6 ? "d" : "");
    }
}
