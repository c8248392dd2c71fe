/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hex, or null when hashing fails.
 */
package ru.gardavex.util;

import java.security.MessageDigest;

import ru.gardavex.logger.Log;

public class SHA1Util {

    static public String toSHA1(final String data) {
        String result = null;

        try {
            MessageDigest hash = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII text is hashed as encoded
            // by that charset.
            hash.update(data.getBytes());
            byte[] hashBytes = hash.digest();

            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < hashBytes.length; i++) {
                // The 0xFF mask stops sign extension, so byte -1 becomes 255 and prints as ff; 20
                // digest bytes give 40 characters.
                String h = String.format("%02x", 0xFF & hashBytes[i]);
                hex.append(h);
            }
            result = hex.toString();

        } catch (Exception exception) {
            // Any exception, including the one thrown for null data, is logged and leaves result
            // null.
            Log.e(exception);
        }
        return result;
    }
}
