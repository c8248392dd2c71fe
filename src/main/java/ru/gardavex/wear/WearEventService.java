/*
 * Background service that holds the wearable connection open while it runs. onCreate builds a
 * WearManagerImpl over a WearConnectorImpl, registers the service as both connection and event
 * listener, then connects. onDestroy disconnects and then cancels everything pending. The
 * connection callbacks do nothing and events are only logged. onBind returns null, so clients get
 * no binder and the service runs only when started.
 */
package ru.gardavex.wear;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class WearEventService extends Service implements WearManager.WearListener, WearManager.EventListener {
    public static final String TAG = "WearEventService";
    private WearManager wearManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        wearManager = new WearManagerImpl(new WearConnectorImpl(this));
        wearManager.addWearListener(this);
        wearManager.addEventListener(this);
        wearManager.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: " + intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        wearManager.disconnect();
        wearManager.cancelAll();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onWearConnected() {
    }

    @Override
    public void onWearDisconnected() {

    }

    @Override
    public void onWearEvent(WearEvent event) {
        Log.d(TAG, "onWearEvent: " + event);
    }
}
