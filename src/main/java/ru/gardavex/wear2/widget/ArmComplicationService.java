/*
 * Acts as a watch complication provider for the arm state. On each update it builds a short-text
 * complication with a fixed label, an icon and a tap action. For any other requested type it tells
 * the manager that no update is needed. The label does not depend on any stored state. Activation
 * and deactivation only log.
 */
package ru.gardavex.wear2.widget;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import ru.gardavex.R;

/**
 * A complication provider for the arm state that shows short text and an icon in the watch's
 * complication slots.
 */
public class ArmComplicationService extends ComplicationProviderService {

    private static final String TAG = "ArmProvider";

    @Override
    public void onComplicationActivated(int complicationId, int dataType, ComplicationManager manager) {
        Log.d(TAG, "onComplicationActivated(): " + complicationId);
    }

    @Override
    public void onComplicationUpdate(int complicationId, int dataType, ComplicationManager manager) {
        Log.d(TAG, "onComplicationUpdate() id: " + complicationId);
        // Create Tap Action for the complication.
        ComplicationProviderService thisProvider = this;
        // The provider component, together with complicationId, is passed to the tap receiver so
        // that a tap can be tied to this slot.
        ComponentName provider = new ComponentName(thisProvider, getClass());
        // Pass complication id to the tap intent.
        PendingIntent complicationTogglePendingIntent = ComplicationTapBroadcastReceiver.getToggleIntent(thisProvider, provider, complicationId);
        ComplicationData complicationData = null;
        // Only TYPE_SHORT_TEXT is supported. Any other type leaves complicationData null, which
        // leads to the noUpdateRequired branch below.
        switch (dataType) {
            case ComplicationData.TYPE_SHORT_TEXT:
                complicationData = new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.ic_arm_on_light))
                        .setShortText(ComplicationText.plainText("В охране"))
                        .setTapAction(complicationTogglePendingIntent)
                        .build();
                break;
            default:
                // Checks the log level first, so the warning is printed only when WARN is enabled
                // for this tag.
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type " + dataType);
                }
       }

        if (complicationData != null) {
            // Each update request is answered exactly once, with either new data or
            // noUpdateRequired.
            manager.updateComplicationData(complicationId, complicationData);
        } else {
            // If no data is sent, we still need to inform the ComplicationManager.
            manager.noUpdateRequired(complicationId);
        }
    }

    @Override
    public void onComplicationDeactivated(int complicationId) {
        Log.d(TAG, "onComplicationDeactivated(): " + complicationId);
    }


}
