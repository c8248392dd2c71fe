/*
 * A BroadcastReceiver built around a DeviceLooper, which it keeps in a final field. onReceive
 * returns without reading the intent. The private getState folds two flags into a state code of 0,
 * 1 or 2.
 */
package ru.gardavex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.gardavex.ble.model.application.status.xm96.BleCurState;
import ru.gardavex.ble.model.application.status.xm96.BleTelemetry;
import ru.gardavex.sdk.device.data.DeviceLooper;

public class TagBroadCastReceiver extends BroadcastReceiver {
    private final DeviceLooper deviceLooper;
    private static final byte NULL = -1;

    public TagBroadCastReceiver(DeviceLooper deviceLooper) {
        this.deviceLooper = deviceLooper;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
    }

    /**
     * Gives 2 when both flags are true, 1 when only workCurrentState is true, and 0 whenever
     * workCurrentState is false, whatever isSuccess is.
     */
    private int getState(boolean workCurrentState,boolean isSuccess) {
        int state = 0;
        if (workCurrentState  && isSuccess)
            state = 2;
        else if (workCurrentState )
            state =1;
        return state;
    }

    private void applyStatus(BleTelemetry telemetry) {

    }

    private void applyStatus(BleCurState curState) {

    }
}
