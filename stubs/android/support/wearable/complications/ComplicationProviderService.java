/* Stand-in for the Wearable Support Library's ComplicationProviderService (not served): a Service with the
 * provider callbacks. A host (test) drives them directly with a ComplicationManager stand-in. */
package android.support.wearable.complications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ComplicationProviderService extends Service {

    public static final String ACTION_COMPLICATION_UPDATE_REQUEST =
            "android.support.wearable.complications.ACTION_COMPLICATION_UPDATE_REQUEST";
    public static final String METADATA_KEY_SUPPORTED_TYPES = "android.support.wearable.complications.SUPPORTED_TYPES";
    public static final String METADATA_KEY_UPDATE_PERIOD_SECONDS = "android.support.wearable.complications.UPDATE_PERIOD_SECONDS";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onComplicationActivated(int complicationId, int type, ComplicationManager manager) {
    }

    public abstract void onComplicationUpdate(int complicationId, int type, ComplicationManager manager);

    public void onComplicationDeactivated(int complicationId) {
    }
}
