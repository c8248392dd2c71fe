/*
 * Unpacks results the same way as W5StatusReceiver, but subclasses implement onSuccess and onError
 * directly instead of wrapping a separate listener. It reads the Bundle with W5StatusReceiver's
 * keys, so one sender works with either class.
 */
package ru.gardavex.ble.w5;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import ru.gardavex.ble.w5.api.model.DeviceStatus;

/**
 * ResultReceiver, реализующий {@link W5Result}.
 *
 * <p>Код результата 1 означает успех, 0 - ошибку.</p>
 */
public abstract class W5StatusResult extends ResultReceiver implements W5Result<DeviceStatus> {
    public W5StatusResult(Handler handler) {
        super(handler);

    }

    public W5StatusResult() {
        super(new Handler(Looper.getMainLooper()));

    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Any code other than RESULT_OK or RESULT_ERROR triggers no callback at all.
        if (resultCode == W5Result.RESULT_OK) {
            final DeviceStatus status = resultData.getParcelable(W5StatusReceiver.STATUS);
            onSuccess(status);
        } else if (resultCode == W5Result.RESULT_ERROR) {
            final int errorCode = resultData.getInt(W5StatusReceiver.ERROR_CODE);
            onError(errorCode);
        }
    }
}
