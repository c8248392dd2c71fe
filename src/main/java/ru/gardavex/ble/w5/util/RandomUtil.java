/*
 * Draws from one shared Random instance.
 */
package ru.gardavex.ble.w5.util;

import java.util.Random;

/**
 * Random packet ids and bodies.
 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    public static byte randomByte() {
        // nextInt(256) gives 0 to 255, and the cast maps 128 to 255 onto -128 to -1.
        return (byte) RANDOM.nextInt(256);
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
