package ru.gardavex.wear2.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ru.gardavex.core.android.LifecycleApplication;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.wear2.di.DIContext;

/**
 * Receives a tap on the arm or start-engine complication: sends that complication's command for the
 * selected car and counts the taps per complication in the providers' preferences file.
 */
public class ComplicationTapBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "ComplicationTap";

    private static final String EXTRA_PROVIDER_COMPONENT = "ru.gardavex.wear2.widget.extra.PROVIDER_COMPONENT";
    private static final String EXTRA_COMPLICATION_ID = "ru.gardavex.wear2.widget.extra.COMPLICATION_ID";

    /**
     * The file StartEngineComplicationService reads the counter from.
     */
    static final String COMPLICATION_PROVIDER_PREFERENCES_FILE_KEY =
            "com.example.android.wearable.watchface.COMPLICATION_PROVIDER_PREFERENCES_FILE_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName provider = intent.getParcelableExtra(EXTRA_PROVIDER_COMPONENT);
        int complicationId = intent.getIntExtra(EXTRA_COMPLICATION_ID, -1);
        if (provider == null) {
            return;
        }

        String preferenceKey = getPreferenceKey(provider, complicationId);
        SharedPreferences preferences = context.getSharedPreferences(COMPLICATION_PROVIDER_PREFERENCES_FILE_KEY, Context.MODE_PRIVATE);
        preferences.edit().putInt(preferenceKey, preferences.getInt(preferenceKey, 0) + 1).apply();

        Control.Type control = ArmComplicationService.class.getName().equals(provider.getClassName())
                ? Control.Type.ARM : Control.Type.IGN;
        performCmd(context.getApplicationContext(), control);
    }

    /**
     * The SDK's device session runs while a component of the app is started, so this receiver counts
     * as one until the selected car's command is handed to the SDK.
     */
    private void performCmd(Context appContext, Control.Type control) {
        final LifecycleApplication application = appContext instanceof LifecycleApplication ? (LifecycleApplication) appContext : null;
        if (application != null) {
            application.onComponentStarted(this);
        }
        CmdInteractor cmdInteractor = DIContext.getInstance().app().getCmdInteractor();
        DIContext.getInstance().app().getDeviceInteractor().observeDevice()
                .filter(device -> device != null)
                .first()
                .subscribe(device -> {
                    SLog.d(TAG, "[performCmd] %s %s", control, device.getId());
                    cmdInteractor.performCmd(device, control);
                    if (application != null) {
                        application.onComponentStopped(this);
                    }
                }, e -> {
                    SLog.e(TAG, "[performCmd] failed: %s", e);
                    if (application != null) {
                        application.onComponentStopped(this);
                    }
                });
    }

    /**
     * The tap action of one complication: a broadcast to this receiver naming the provider and the
     * complication id.
     */
    static PendingIntent getToggleIntent(Context context, ComponentName provider, int complicationId) {
        Intent intent = new Intent(context, ComplicationTapBroadcastReceiver.class);
        intent.putExtra(EXTRA_PROVIDER_COMPONENT, provider);
        intent.putExtra(EXTRA_COMPLICATION_ID, complicationId);
        // The complication id as request code keeps one pending intent per complication.
        return PendingIntent.getBroadcast(context, complicationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The counter's key for one complication of one provider.
     */
    static String getPreferenceKey(ComponentName provider, int complicationId) {
        return provider.getClassName() + complicationId;
    }
}
