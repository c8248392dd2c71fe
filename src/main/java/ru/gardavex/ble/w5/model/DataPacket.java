/*
 * Fixed 20-byte frame: byte 0 is an id, byte 1 a command, byte 2 a parameter, bytes 3 to 18 a
 * 16-byte body and byte 19 a checksum. The Builder fits the body to 16 bytes and appends a
 * checksum that makes the 8-bit sum of all 20 bytes 0xFF, which hasValidChecksum tests; the
 * constructor checks only the length.
 */
package ru.gardavex.ble.w5.model;

import java.nio.ByteBuffer;

import ru.gardavex.ble.w5.util.ArrayUtil;

public class DataPacket {
    public static final int PACKET_LEN = 20;
    public static final int BODY_LEN = 16;
    private final byte[] bytes;

    private static final int INDEX_ID = 0;
    private static final int INDEX_CMD = 1;
    private static final int INDEX_PARAMETER = 2;
    private static final int INDEX_BODY = 3;
    private static final int INDEX_CHECKSUM = 19;

    /**
     * Keeps the caller's array without copying, and getBytes returns that same array, so a write
     * through either one changes the packet; the checksum is not checked here.
     */
    public DataPacket(byte[] bytes) {
        if (bytes == null || bytes.length != PACKET_LEN) {
            throw new IllegalArgumentException("Illegal byte array");
        }

        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public byte getId() {
        return bytes[INDEX_ID];
    }

    public byte getCmd() {
        return bytes[INDEX_CMD];
    }

    public byte getParameter() {
        return bytes[INDEX_PARAMETER];
    }

    /**
     * Returns a fresh copy of bytes 3 to 18, so edits to it leave the packet unchanged.
     */
    public byte[] getBody() {
        byte[] body = new byte[BODY_LEN];
        System.arraycopy(bytes, INDEX_BODY, body, 0, body.length);
        return body;
    }

    public byte getChecksum() {
        return bytes[INDEX_CHECKSUM];
    }

    public boolean hasValidChecksum() {
        if (bytes.length == 0) {
            return false;
        }
        byte sum = 0;
        for (byte b : bytes) {
            sum += b;
        }
        // The sum wraps in a byte, so a frame is valid when its 20 bytes add to 255 modulo 256.
        // For example, if bytes 0 to 18 sum to 0x12, the checksum 0xED brings the total to 0xFF.
        return sum == (byte) 0xFF;
    }

    @Override
    public String toString() {
        return "DataPacket{" +
                ArrayUtil.toHex(bytes) +
                '}';
    }

    public static class Builder {
        private byte id;
        private byte cmd;
        private byte parameter;
        private byte[] body;

        public Builder putId(byte id) {
            this.id = id;
            return this;
        }

        public Builder putCmd(byte cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder putParameter(byte parameter) {
            this.parameter = parameter;
            return this;
        }

        /**
         * Shorter input is zero-padded to 16 bytes, longer input keeps only its first 16, and
         * exactly 16 is kept by reference; null throws.
         */
        public Builder putBody(byte bytes[]) {
            if (bytes.length > BODY_LEN) {
                byte[] arr = new byte[BODY_LEN];
                System.arraycopy(bytes, 0, arr, 0, BODY_LEN);
                this.body = arr;
            } else if (bytes.length < BODY_LEN) {
                byte[] arr = new byte[BODY_LEN];
                System.arraycopy(bytes, 0, arr, 0, bytes.length);
                this.body = arr;
            } else {
                this.body = bytes;
            }

            return this;
        }

        public Builder putBody(byte b) {
            this.body = new byte[BODY_LEN];
            this.body[0] = b;
            return this;
        }

        public DataPacket build() {
            if (body == null) {
                body = new byte[BODY_LEN];
            }

            ByteBuffer byteBuffer = ByteBuffer.allocate(PACKET_LEN)
                    .put(id)
                    .put(cmd)
                    .put(parameter)
                    .put(body);

            // array() is read while slot 19 is still zero from allocate, so the checksum covers
            // bytes 0 to 18 only. s XOR 0xFF is the bitwise complement of s, and s plus its
            // complement is always 0xFF as a byte.
            byteBuffer.put(checksum(byteBuffer.array()));

            return new DataPacket(byteBuffer.array());
        }

        private byte checksum(byte[] b) {
            byte sum = 0;
            for (byte aB : b) {
                sum += aB;
            }
            return (byte) (sum ^ 0xFF);
        }
    }
}
