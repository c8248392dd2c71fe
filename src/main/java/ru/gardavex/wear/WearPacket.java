/*
 * Wraps a byte array and reads big-endian values from given offsets, returning -1 (or null for
 * strings and arrays) when the requested range does not fit inside the array. The nested Builder
 * works the other way: it appends big-endian values to a growing stream and hands the collected
 * bytes to a new packet. Request, response and event classes parse incoming bytes with the getters
 * and serialize outgoing ones with Builder.
 */
package ru.gardavex.wear;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Wrapper for reading and writing values in a byte array.
 */
public final class WearPacket {

    /**
     * May be null; length() then reports 0, and every getter falls back to its -1 or null result.
     */
    private byte[] packet;

    public WearPacket(byte[] packet) {
        this.packet = packet;
    }

    /**
     * Returns the held array itself, so changes to it show through this packet.
     */
    public byte[] toArray() {
        return packet;
    }

    /**
     * Returns -1 when from is outside the array; a stored byte 0xFF also reads as -1.
     */
    public byte getByte(int from) {
        if (hasRange(from, 1)) {
            return packet[from];
        } else {
            return -1;
        }
    }

    /**
     * Needs count of at least 4 and the whole range inside the array, but only the first 4 bytes
     * of the range are read; for example bytes 00 00 01 02 at from give 258.
     */
    public int getInt(int from, int count) {
        if (count >= 4 && hasRange(from, count)) {
            return ByteBuffer.wrap(packet, from, count).getInt();
        } else {
            return -1;
        }
    }

    /**
     * Same rule as getInt with 8 bytes: count below 8 or a range past the end gives -1.
     */
    public long getLong(int from, int count) {
        if (count >= 8 && hasRange(from, count)) {
            return ByteBuffer.wrap(packet, from, count).getLong();
        } else {
            return -1l;
        }
    }

    public double getDouble(int from, int count) {
        if (count >= 8 && hasRange(from, count)) {
            return ByteBuffer.wrap(packet, from, count).getDouble();
        } else {
            return -1;
        }
    }

    /**
     * Decodes with the platform default charset, matching Builder.putString.
     */
    public String getString(int from, int count) {
        if (packet != null && packet.length > 0 && hasRange(from, count)) {
            return new String(getArray(from, count));
        } else {
            return null;
        }
    }

    public int length() {
        return packet != null ? packet.length : 0;
    }

    /**
     * Copies into a new array; a count of 0 inside a non-empty packet gives an empty array, and a
     * bad range gives null.
     */
    public byte[] getArray(int from, int count) {
        byte[] res = null;
        if (packet != null && packet.length > 0 && hasRange(from, count)) {
            res = new byte[count];
            ByteBuffer
                    .wrap(packet, from, count)
                    .get(res);
        }
        return res;
    }

    private boolean hasRange(int from, int count) {
        // For non-negative count, the subtraction cannot overflow int the way from + count could;
        // for length 10, from 6 and count 4 it passes because 6 <= 6.
        return packet != null && from >= 0 && count >= 0 && from <= packet.length - count;
    }

    public static final class Builder {
        private final ByteArrayOutputStream buffer;

        public Builder() {
            buffer = new ByteArrayOutputStream();
        }

        public Builder putByte(byte b) {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits.
            buffer.write(b);
            return this;
        }

        public Builder putArray(byte[] array) {
            buffer.write(array, 0, array.length);
            return this;
        }

        public Builder putInt(int integer) {
            // Writes four big-endian bytes; 258 becomes 00 00 01 02, which getInt reads back as
            // 258.
            byte[] intArr = ByteBuffer.allocate(4).putInt(integer).array();
            buffer.write(intArr, 0, intArr.length);
            return this;
        }

        public Builder putLong(long value) {
            byte[] longArr = ByteBuffer.allocate(8).putLong(value).array();
            buffer.write(longArr, 0, longArr.length);
            return this;
        }

        public Builder putString(String string) {
            // Encodes with the platform default charset, which getString also uses.
            byte[] stringArr = string.getBytes();
            buffer.write(stringArr, 0, stringArr.length);
            return this;
        }

        public WearPacket build() {
            // The bytes are copied out before the stream is flushed and closed.
            final WearPacket result = new WearPacket(buffer.toByteArray());
            try {
                buffer.flush();
                buffer.close();
            } catch (Exception ignored) {
            }
            return result;
        }
    }
}
