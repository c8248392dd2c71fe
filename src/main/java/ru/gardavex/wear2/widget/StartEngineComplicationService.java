/*
 * Acts as a watch complication provider for engine start. It shows a counter read from the
 * preferences file that ComplicationTapBroadcastReceiver names. On update it reads the counter for
 * this provider and slot, formats it as text, and builds either a short-text or a ranged-value
 * complication that carries the same tap action. Unsupported types get noUpdateRequired.
 */
package ru.gardavex.wear2.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import java.util.Locale;

import ru.gardavex.R;

/**
 * A complication provider for starting the engine that shows short text or range float value
 * and an icon in the watch's complication slots.
 */
public class StartEngineComplicationService extends ComplicationProviderService {

    private static final String TAG = "EngineProvider";

    /*
     * Called when a complication has been activated.
     */
    @Override
    public void onComplicationActivated(int complicationId, int dataType, ComplicationManager manager) {
        Log.d(TAG, "onComplicationActivated(): " + complicationId);
    }


    @Override
    public void onComplicationUpdate(int complicationId, int dataType, ComplicationManager manager) {
        Log.d(TAG, "onComplicationUpdate() id: " + complicationId);

        // Create Tap Action for the complication.
        ComplicationProviderService thisProvider = this;
        // Identifies this provider. Along with complicationId, it picks the tap intent and the
        // preference key, so each slot keeps its own counter.
        ComponentName provider = new ComponentName(thisProvider, getClass());
        // Pass complication id to the tap intent.
        PendingIntent complicationTogglePendingIntent = ComplicationTapBroadcastReceiver.getToggleIntent(thisProvider, provider, complicationId);
        // The key is built by the receiver from the provider and the slot id. A slot with no
        // stored value reads 0.
        int counter = getSharedPreferences(ComplicationTapBroadcastReceiver.COMPLICATION_PROVIDER_PREFERENCES_FILE_KEY, Context.MODE_PRIVATE).getInt(ComplicationTapBroadcastReceiver.getPreferenceKey(provider, complicationId), 0);

        ComplicationData complicationData = null;
        // The counter is followed by a fixed unit label, so 5 gives "5 мин". The default locale
        // decides how the digits are formatted.
        String text = String.format(Locale.getDefault(), "%d мин", counter);
        switch (dataType) {
            case ComplicationData.TYPE_SHORT_TEXT:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setShortText(ComplicationText.plainText(text))
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_ign_on_light))
                        .setTapAction(complicationTogglePendingIntent)
                        .build();
                break;
            // The range is fixed at 0 to 20, so a counter of 5 is shown as 5 of 20. A counter
            // above 20 is passed on as is.
            case ComplicationData.TYPE_RANGED_VALUE:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                        .setMinValue(0)
                        .setMaxValue(20)
                        .setValue(counter)
                        .setShortText(ComplicationText.plainText(text))
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_ign_on_light))
                        .setTapAction(complicationTogglePendingIntent)
                        .build();
                break;
            default:
                // Types other than short text and ranged value are only logged, and only when WARN
                // logging is enabled.
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + dataType);
                }
        }

        // Exactly one manager call is made per update, either with new data or with
        // noUpdateRequired.
        if (complicationData != null) {
            manager.updateComplicationData(complicationId, complicationData);
        } else {
            // If no data is sent, we still need to inform the ComplicationManager.
            manager.noUpdateRequired(complicationId);
        }
    }

    /*
     * Called when the complication has been deactivated.
     */
    @Override
    public void onComplicationDeactivated(int complicationId) {
        Log.d(TAG, "onComplicationDeactivated(): " + complicationId);
    }

}
