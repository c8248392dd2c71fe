/*
 * Handles the advertise broadcast. When the intent carries a URI extra, it opens that URI in a
 * viewing activity and then starts AdvertiseService. A null intent, another action or a missing
 * URI is ignored.
 */
package ru.gardavex.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdvertiseReceiver extends BroadcastReceiver {
	public static final String ADVERTISE_ACTION = "ru.gardavex.gcm.action.ADVERTISE";
	public static final String EXTRA_ADVERTISE_URI = "ru.gardavex.gcm.extra.ADVERTISE_URI";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ADVERTISE_ACTION.equals(intent.getAction())) {
			return;
		}

		Uri uri = intent.getParcelableExtra(EXTRA_ADVERTISE_URI);
		if (uri != null) {
			Intent adIntent = new Intent(Intent.ACTION_VIEW, uri);
			// A receiver's context is not an activity, so NEW_TASK is needed to start one from it.
			adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(adIntent);

			Intent advertiseIntent = new Intent(context, AdvertiseService.class);
			context.startService(advertiseIntent);
		}
	}

}
