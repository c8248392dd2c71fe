/*
 * Adapts a ResultReceiver to W5Result. A RESULT_OK bundle passes its settings parcelable to
 * onSuccess, and a RESULT_ERROR bundle passes its error code to onError. A null result is skipped,
 * and any other code is ignored.
 */
package ru.gardavex.ble.w5;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import ru.gardavex.ble.w5.api.model.SettingsInfoV1;

public class W5SettingsInfoReceiver extends ResultReceiver {

    public static final String SETTINGS = "settings";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_DESC = "errorDesc";

    private final W5Result<SettingsInfoV1> result;

    public W5SettingsInfoReceiver(Handler handler, W5Result<SettingsInfoV1> result) {
        super(handler);
        this.result = result;
    }

    public W5SettingsInfoReceiver(W5Result<SettingsInfoV1> result) {
        // Without a handler argument, results are delivered on the main looper.
        super(new Handler(Looper.getMainLooper()));
        this.result = result;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == W5Result.RESULT_OK) {
            // The value is null if the bundle has no settings entry.
            SettingsInfoV1 settings = resultData.getParcelable(SETTINGS);
            if (result != null) {
                result.onSuccess(settings);
            }
        } else if (resultCode == W5Result.RESULT_ERROR) {
            // getInt gives 0 when the bundle has no error code; ERROR_DESC is never read here.
            int error = resultData.getInt(ERROR_CODE);
            if (result != null) {
                result.onError(error);
            }
        }
    }
}
