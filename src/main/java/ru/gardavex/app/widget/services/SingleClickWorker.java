/*
 * Background job that waits out the double-click window after a widget tap. If no second tap
 * arrived, it shows a hint toast and refreshes the widget from cache.
 */
package ru.gardavex.app.widget.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;

public class SingleClickWorker extends Worker {
    public static final String TAG = "SingleClickWorker";

    @Inject
    WidgetsManager widgetsManager;

    public SingleClickWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // Injection happens in the constructor, so widgetsManager is set before doWork runs.
        DIContext.getInstance().service().inject(this);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Read on the worker thread before posting, so the toast reflects the mode at the time the
        // job ran.
        boolean standalone = widgetsManager.getStandaloneFromCache();

        // Show the hint only if no second click followed within the delay
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String control = getInputData().getString(WidgetSyncWorker.ID_CONTROL);
            long lastClick = WidgetsManagerImpl.restoreLastClickTimestamp(getApplicationContext(), control);

            // The receiver saves a timestamp on every tap, so a later tap moves lastClick forward
            // and makes this check fail. Only the check for the final tap can pass.
            boolean isSingleClick = System.currentTimeMillis() - lastClick > WidgetSyncWorker.DOUBLE_CLICK_PERIOD;

            if (isSingleClick) {
                Toast.makeText(getApplicationContext(), standalone ? R.string.main_control_mode_standalone_message : R.string.double_click_toast, Toast.LENGTH_SHORT).show();
                widgetsManager.updateFromCache();
            }
        }, WidgetSyncWorker.DOUBLE_CLICK_PERIOD);

        // Success is returned at once. The hint runs later on the main thread, where Toast needs a
        // Looper.
        return Result.success();
    }
}
