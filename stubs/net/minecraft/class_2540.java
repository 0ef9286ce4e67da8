// Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540): var-int, var-long and identifier encoding over a byte buffer.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    /** A copy of what was written, as the receiving side reads it. */
    public class_2540 copy() {
        class_2540 c = new class_2540();
        c.bytes = Arrays.copyOfRange(bytes, readerIndex, writerIndex);
        c.writerIndex = writerIndex - readerIndex;
        return c;
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    private void writeByte(int b) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2 + 16);
        bytes[writerIndex++] = (byte) b;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " past " + writerIndex);
        return bytes[readerIndex++];
    }

    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0) { writeByte((int) (value & 0x7F) | 0x80); value >>>= 7; }
        writeByte((int) value);
        return this;
    }

    public class_2540 method_10804(int value) { return method_10791(value & 0xFFFFFFFFL); }

    public long method_10792() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new RuntimeException("VarLong too big");
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /**
     * The game's readVarInt throws on a sixth byte and drops bits past 32; this reads up to ten
     * bytes and throws if any bit past 32 is set.
     */
    public int method_10816() {
        long v = method_10792();
        if ((v >>> 32) != 0) throw new RuntimeException("VarInt too big");
        return (int) v;
    }

    public class_2540 method_10812(class_2960 id) {
        byte[] s = id.toString().getBytes(StandardCharsets.UTF_8);
        method_10804(s.length);
        for (byte b : s) writeByte(b);
        return this;
    }

    public class_2960 method_10810() {
        int n = method_10816();
        if (n > readableBytes()) throw new IndexOutOfBoundsException("string of " + n + " bytes past the end");
        String s = new String(bytes, readerIndex, n, StandardCharsets.UTF_8);
        readerIndex += n;
        return new class_2960(s);
    }
}
