package ru.gardavex.core;

/**
 * Read-only bit set over bytes, little-endian as java.util.BitSet.valueOf: bit k of byte n is
 * index 8n + k. Indexes past the end read as false.
 */
public final class BitSetCompat {

    private final byte[] bytes;

    private BitSetCompat(byte[] bytes) {
        this.bytes = bytes;
    }

    public static BitSetCompat valueOf(byte[] bytes) {
        return new BitSetCompat(bytes == null ? new byte[0] : bytes.clone());
    }

    public boolean get(int index) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("index < 0: " + index);
        }
        final int n = index >> 3;
        return n < bytes.length && (bytes[n] & (1 << (index & 7))) != 0;
    }
}
