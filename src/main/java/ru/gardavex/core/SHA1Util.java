package ru.gardavex.core;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * {@link ru.gardavex.util.SHA1Util} plus the raw digest.
 */
public class SHA1Util extends ru.gardavex.util.SHA1Util {

    /**
     * The 20-byte SHA-1 of the UTF-8 text.
     */
    public static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
