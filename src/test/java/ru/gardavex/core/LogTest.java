/*
 * Writes lines through SLog and reads back the file that TimberLogInteractor.prepareLogs produces,
 * checking how each line is formatted and that clear empties the file.
 */
package ru.gardavex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.gardavex.log.SLog;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.log.timber.TimberLogInteractor;
import rx.schedulers.Schedulers;

/**
 * The log file the sign-in and diagnostics screens share: what SLog wrote, formatted, until cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogTest {

    /**
     * Schedulers.immediate() lets prepareLogs finish on the test thread, so toBlocking().single()
     * returns at once.
     */
    private final LogInteractor logs = new TimberLogInteractor(Schedulers.immediate());

    private String prepared() throws Exception {
        final File file = logs.prepareLogs().toBlocking().single();
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void sharedFileHoldsFormattedLinesUntilCleared() throws Exception {
        // The log is cleared first so the assertions see only this test's lines.
        logs.clear();
        SLog.d("LogTest", "[login] user: %s, tries: %d", "demo", 3);
        // With no arguments, the message is not run through formatting, so the lone % stays as
        // written.
        SLog.w("LogTest", "100% sure");
        // A format that does not fit its arguments (%d given a String) is written raw instead of
        // failing.
        SLog.e("LogTest", "[bad] %d", "not a number");
        final String text = prepared();
        assertTrue(text, text.contains("D/LogTest: [login] user: demo, tries: 3"));
        assertTrue(text, text.contains("W/LogTest: 100% sure"));
        assertTrue(text, text.contains("E/LogTest: [bad] %d"));

        // After clear, prepareLogs yields a file with no content at all.
        logs.clear();
        assertEquals("", prepared());
    }
}
