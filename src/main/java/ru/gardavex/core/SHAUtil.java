/*
 * Hashes UTF-8 text with SHA-1 or SHA-256 and renders the digest as lowercase hex; both public
 * methods go through digest, which hands the raw bytes to toHex, so a SHA-1 result is 40
 * characters and a SHA-256 one 64.
 */
package ru.gardavex.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex digests of UTF-8 text, as the servers expect password and PIN hashes.
 */
public final class SHAUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private SHAUtil() {
    }

    public static String toSHA1(String text) {
        return digest("SHA-1", text);
    }

    public static String toSHA256(String text) {
        return digest("SHA-256", text);
    }

    static String digest(String algorithm, String text) {
        // Null text yields null rather than a hash.
        if (text == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask keeps only the high nibble: byte
            // 0xAF becomes 'a' here and 'f' below, two characters per byte.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
