package ru.gardavex.ble.w5.codec;

/**
 * A W5 type that has no packet form.
 */
public class W5EncodingException extends Exception {

    public W5EncodingException(String message) {
        super(message);
    }
}
