/*
 * Keeps a receiver registered for screen-on broadcasts, and from API 17 also dreaming-stopped
 * ones, for as long as the service instance lives; each such broadcast calls CarWidget.update when
 * AndroidUtil reports a network. The static helpers start and stop the service by explicit intent
 * and check whether it is running. The receiver is registered in onCreate and unregistered in
 * onDestroy, so these two steps must stay paired.
 */
package ru.gardavex.app;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

import ru.gardavex.util.AndroidUtil;

public class CarWidgetService extends Service {

    public static final String TAG = CarWidgetService.class.getSimpleName();

    /**
     * Asks for up to Integer.MAX_VALUE entries so none are cut off, and returns true if any
     * running service's class name equals this class's fully qualified name.
     */
    public static boolean isServiceRunning(Context context) {
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningServiceInfo runningServiceInfo = i
                    .next();

            if (runningServiceInfo.service.getClassName().equals(CarWidgetService.class.getName())) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CarWidgetService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, CarWidgetService.class);
        context.stopService(intent);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidUtil.isNetworkAvailable(context)) {
                CarWidget.update(context);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // ACTION_DREAMING_STOPPED is only defined from API 17, so older devices listen for
        // screen-on alone.
        if (Build.VERSION.SDK_INT >= 17) {
            filter.addAction(Intent.ACTION_DREAMING_STOPPED);
        }

        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, which runs onCreate
        // again and so registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
