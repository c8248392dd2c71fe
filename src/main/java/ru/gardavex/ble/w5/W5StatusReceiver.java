/*
 * Adapts a ResultReceiver callback to a W5Result<DeviceStatus> listener. A sender delivers a
 * result code with a Bundle, and onReceiveResult unpacks either the DeviceStatus or the error code
 * and forwards it on the handler's thread. The public constants name the Bundle keys that senders
 * must use.
 */
package ru.gardavex.ble.w5;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import ru.gardavex.ble.w5.api.model.DeviceStatus;

/**
 * ResultReceiver для {@link W5Result}.
 *
 * <p>Код результата 1 означает успех, 0 - ошибку.</p>
 */
public class W5StatusReceiver extends ResultReceiver {
    public static final String STATUS = "status";

    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_DESC = "errorDesc";

    private final W5Result<DeviceStatus> result;

    public W5StatusReceiver(Handler handler, W5Result<DeviceStatus> result) {
        super(handler);

        this.result = result;
    }

    public W5StatusReceiver(W5Result<DeviceStatus> result) {
        // Without an explicit handler, callbacks run on the main thread.
        super(new Handler(Looper.getMainLooper()));

        this.result = result;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes other than RESULT_OK and RESULT_ERROR fall through silently, and the listener is
        // not called.
        if (resultCode == W5Result.RESULT_OK) {
            final DeviceStatus status = resultData.getParcelable(STATUS);
            // A null listener is tolerated: the status is read from the Bundle and then dropped.
            if (result != null) {
                result.onSuccess(status);
            }
        } else if (resultCode == W5Result.RESULT_ERROR) {
            final int errorCode = resultData.getInt(ERROR_CODE);
            if (result != null) {
                result.onError(errorCode);
            }
        }
    }
}
