/*
 * Describes one field inside a byte array by offset and length and reads it as a BitSet, a single
 * byte or a little-endian short. Each reader first calls inBoundsOf and returns null instead of
 * throwing when the input is null or too short.
 */
package ru.gardavex.ble.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;

public class Data {
    private int offset;
    private int length;

    public Data(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public BitSet toBitSet(byte[] input) {
        BitSet result = null;
        if (inBoundsOf(input)) {
            result = BitSet.valueOf(ByteBuffer
                    .wrap(input, offset, length)
                    .order(ByteOrder.LITTLE_ENDIAN));
        }
        return result;
    }

    public Byte toByte(byte[] input) {
        Byte result = null;
        if (inBoundsOf(input)) {
            // Reads only the byte at offset, whatever the length.
            result = ByteBuffer
                    .wrap(input, offset, length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .get();
        }
        return result;
    }

    public Short toShort(byte[] input) {
        Short result = null;
        // Needs a length of at least 2; with length 1 the bounds check passes but getShort throws.
        if (inBoundsOf(input)) {
            result = ByteBuffer
                    .wrap(input, offset, length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getShort();
        }
        return result;
    }

    public boolean inBoundsOf(byte[] input) {
        if (input == null) {
            return false;
        }
        // Example: offset 7 and length 4 pass for an 11-byte array and fail for a 10-byte one.
        return offset + length <= input.length;
    }
}
