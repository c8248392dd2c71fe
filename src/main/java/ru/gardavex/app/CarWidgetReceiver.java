package ru.gardavex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.gardavex.util.AndroidUtil;

/**
 * A receiver that will pass to {@link CarWidget} only if we have internet connection
 */
public class CarWidgetReceiver extends BroadcastReceiver {

    public static final String TAG = CarWidgetReceiver.class.getSimpleName();

    public CarWidgetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts that arrive while offline are dropped here, not queued for later.
        if (AndroidUtil.isNetworkAvailable(context)) {
            CarWidget.update(context);
        }
    }
}
