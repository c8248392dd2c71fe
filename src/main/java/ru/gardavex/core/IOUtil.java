package ru.gardavex.core;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Stream and file helpers; text is UTF-8.
 */
public final class IOUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private IOUtil() {
    }

    /**
     * Reads the stream to its end and closes it; null when the read fails.
     */
    public static String read(InputStream in) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            closeSilently(in);
        }
    }

    /**
     * The file's text, or null when it can't be read.
     */
    public static String read(File file) {
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with the text; returns false when the write fails.
     */
    public static boolean write(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(text.getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeSilently(out);
        }
    }

    /**
     * Copies the rest of in to out; closes neither.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
                // nothing to do
            }
        }
    }
}
