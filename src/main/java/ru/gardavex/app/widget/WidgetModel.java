/*
 * Builds the PendingIntents the widgets use as tap targets and keeps small flags in a
 * SharedPreferences file named by the widget tag. Activity intents launch the app the way the
 * launcher does. Broadcast intents carry an action and a progress-visible flag to a given receiver
 * class. The restricted-controls intent starts ToastService with a message id. The device update
 * time is stored in the CarWidget file, so every widget kind shares it.
 */
package ru.gardavex.app.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import ru.gardavex.main.MainActivity;
import ru.gardavex.slnet.model.device.Device;

public class WidgetModel {

	private static final String KEY_TUTORIAL_SHOWN = "tutorialShown";
	private static final String KEY_UPDATE_WARNING = "updateWarning";
	private static final String KEY_DEVICE_UPDATE  = "deviceUpdateTime";

	private final String tag;

	public WidgetModel(String tag) {
		this.tag = tag;
	}

	PendingIntent createMainPendingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 with a class-specific intent, so repeated calls for the same class return
		// the same PendingIntent.
		return PendingIntent.getActivity(context, 0, intent, pendingIntentMutableFlag());
	}

	PendingIntent createPendingIntent(Context context, Class actClass) {
		Intent intent = new Intent(context, actClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return PendingIntent.getActivity(context, 0, intent, pendingIntentMutableFlag());
	}

	PendingIntent createPendingIntent(Context context, boolean isVisible, Class receiverClass) {
		Intent intent = new Intent(context, receiverClass);
		intent.setAction("ru.gardavex.app.action.HIDE_TUTORIAL");
		intent.putExtra("ru.gardavex.app.extra.PROGRESS_VISIBLE", isVisible);
		// Extras are not part of PendingIntent identity. FLAG_UPDATE_CURRENT replaces the extras of
		// a matching existing intent with these ones.
		return PendingIntent.getBroadcast(context, 0, intent, pendingIntentMutableFlag() | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	PendingIntent createUpdateWarningPendingIntent(Context context, Device device, boolean isVisible, Class receiverClass) {
		Intent intent = new Intent(context, receiverClass);
		// Both broadcast builders use request code 0 but distinct actions, so they never share one
		// PendingIntent.
		intent.setAction("ru.gardavex.app.action.UPDATE_WARNING");
		intent.putExtra("ru.gardavex.app.extra.PROGRESS_VISIBLE", isVisible);
		intent.putExtra("ru.gardavex.app.extra.DEVICE", device);
		return PendingIntent.getBroadcast(context, 0, intent, pendingIntentMutableFlag() | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Android 12 (S) and later require an explicit mutability flag, so FLAG_MUTABLE is returned
	 * there. Earlier versions get 0, which adds nothing to the caller's flags.
	 */
	private static int pendingIntentMutableFlag() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
				PendingIntent.FLAG_MUTABLE :
				0;
	}

	boolean isTutorialShown(Context context) {
		final SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// Defaults to true, so a tag with no stored value counts as having shown the tutorial.
		return sp.getBoolean(KEY_TUTORIAL_SHOWN, true);
	}

    public boolean setTutorialShown(Context context, boolean isShown) {
        final SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether it succeeded; the update-warning setter
        // uses asynchronous apply instead.
        return sp.edit().putBoolean(KEY_TUTORIAL_SHOWN, isShown).commit();
    }

    public PendingIntent createPendingIntentControlsRestricted(Context context, int controlsShared) {
        final Intent intent = new Intent(context, ToastService.class);
        intent.putExtra(ToastService.MESSAGE, controlsShared);
        // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps the message id it
        // was first created with.
        return PendingIntent.getService(context, 1, intent, pendingIntentMutableFlag());
    }

    boolean mustShowUpdateWarning(Context context) {
		final SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// Defaults to false: no warning until showUpdateWarning(context, true) stores one.
		return sp.getBoolean(KEY_UPDATE_WARNING, false);
	}

	public void showUpdateWarning(Context context, boolean value) {
		final SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		sp.edit().putBoolean(KEY_UPDATE_WARNING, value).apply();
	}

	public long getDeviceUpdateWarning(Context context) {
		final SharedPreferences sp = context.getSharedPreferences(CarWidget.TAG, Context.MODE_PRIVATE);
		// With nothing stored, returns the current time at the moment of the call.
		return sp.getLong(KEY_DEVICE_UPDATE, System.currentTimeMillis());
	}

	public static void setDeviceUpdateWarning(Context context, long currentTime) {
		final SharedPreferences sp = context.getSharedPreferences(CarWidget.TAG, Context.MODE_PRIVATE);
		sp.edit().putLong(KEY_DEVICE_UPDATE, currentTime).apply();
	}
}
