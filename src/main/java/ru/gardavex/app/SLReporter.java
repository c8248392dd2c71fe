/*
 * Reports each throwable by wrapping it in NonFatalException and passing it, with the stored
 * context, to HockeyAppUtil.saveException.
 */
package ru.gardavex.app;

import android.content.Context;

import ru.gardavex.log.Reporter;
import ru.gardavex.util.HockeyAppUtil;

/**
 * Подключаемый репортер ошибок в hockeyapp
 */
public class SLReporter implements Reporter {
    private final Context context;

    public SLReporter(Context context) {
        // Keeps the application context, so a long-lived reporter holds no Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void report(Throwable e) {
        HockeyAppUtil.saveException(context, new NonFatalException(e));
    }
}
