/*
 * Entry screen that, once its SessionActivity base has connected to the session service, routes by
 * the service's last sync result. It opens the wear screen on success, or chooses by error code
 * between the PIN, connection-error and general error screens.
 */
package ru.gardavex.wear;

import android.os.Bundle;

import ru.gardavex.R;

public class StartActivity extends SessionActivity {

    public static final String TAG = StartActivity.class.getSimpleName();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        if (service != null) {
            SessionService.Sync sync = service.getSync();
            // NONE and STARTED have no case, so nothing is started and this screen stays shown.
            switch (sync) {
                case COMPLETED: {
                    startWearActivity();
                    break;
                }
                case FAILED: {
                    int errorCode = sync.getErrorCode();
                    switch (errorCode) {
                        case Wear.Data.Result.ERROR_PIN_LOGIN:
                            startPinActivity();
                            break;
                        case Wear.Data.Result.ERROR_TRANSPORT_NO_PEER_FOUND:
                            startConnectionErrorActivity();
                            break;
                        default:
                            startErrorActivity(errorCode);
                            break;
                    }
                    break;
                }
            }
        }
    }

}
