package ru.gardavex.ble.w5.codec;

/**
 * An incoming packet that cannot be decoded (bad checksum, unexpected command or body).
 */
public class W5DecodingException extends Exception {

    public W5DecodingException() {
        super();
    }

    public W5DecodingException(String message) {
        super(message);
    }
}
