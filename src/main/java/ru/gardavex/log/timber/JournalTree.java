/*
 * A Timber tree that turns every message it gets into one timestamped text line and appends it to
 * a bounded queue. Once the cap is reached, the oldest line is dropped. The single instance is
 * shared by the code that plants it and the code that reads it.
 */
package ru.gardavex.log.timber;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Keeps the last {@link #MAX_LINES} log lines ("MM-dd HH:mm:ss.SSS P/tag: message") in memory, so
 * the log can be shared as a file.
 */
public final class JournalTree extends Timber.Tree {

    public static final JournalTree INSTANCE = new JournalTree();

    static final int MAX_LINES = 5000;

    private static final String LEVELS = "VDIWEA";

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    private JournalTree() {
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // The letter is the priority's offset from VERBOSE, clamped into range: DEBUG (3) gives
        // index 1, so 'D', and anything outside the range takes the nearest end letter. The
        // throwable itself is not added to the line.
        final String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + ' ' + LEVELS.charAt(Math.max(0, Math.min(LEVELS.length() - 1, priority - Log.VERBOSE)))
                + '/' + tag + ": " + message;
        // The deque's own lock guards both the cap check and the append, since logging can come
        // from any thread.
        synchronized (lines) {
            if (lines.size() >= MAX_LINES) {
                lines.removeFirst();
            }
            lines.addLast(line);
        }
    }

    /**
     * The kept lines, oldest first.
     */
    public List<String> lines() {
        synchronized (lines) {
            // Returns a copy, so the caller can iterate while logging goes on.
            return new ArrayList<>(lines);
        }
    }

    public void clear() {
        synchronized (lines) {
            lines.clear();
        }
    }
}
