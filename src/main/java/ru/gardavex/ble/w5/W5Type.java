package ru.gardavex.ble.w5;

/**
 * Common type of everything the W5 protocol carries: requests, responses and events, as
 * {@link ru.gardavex.ble.w5.codec.W5Codec} decodes them from and encodes them into packets.
 */
public interface W5Type {
}
