// Stand-in for the host (Minecraft/Forge/Brigadier): a growable byte buffer read back in write order.
package net.minecraft.network;

import java.util.Arrays;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writeIndex, readIndex;

    private void writeByte(int b) {
        if (writeIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writeIndex++] = (byte) b;
    }

    private int readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return bytes[readIndex++];
    }

    /** writeVarInt: seven bits a byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        // Minecraft rejects a VarInt longer than five bytes; this loop has no such limit.
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        long packed = pos.m_121878_();
        for (int i = 56; i >= 0; i -= 8) writeByte((int) (packed >> i));
        return this;
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        long packed = 0;
        for (int i = 0; i < 8; i++) packed = packed << 8 | (readByte() & 0xFF);
        return BlockPos.m_122022_(packed);
    }
}
