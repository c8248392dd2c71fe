/* Stand-in for com.google.android.wearable.intent.RemoteIntent (Wearable Support Library, not served). There is
 * no remote device to open the intent on: the intent is kept (getStartedIntents) and the receiver gets the
 * result set with setResult (RESULT_OK unless a test sets RESULT_FAILED). */
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

public final class RemoteIntent {

    public static final String ACTION_REMOTE_INTENT = "com.google.android.wearable.intent.action.REMOTE_INTENT";
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private static final List<Intent> started = new ArrayList<>();
    private static int result = RESULT_OK;

    private RemoteIntent() {
    }

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver) {
        startRemoteActivity(context, intent, resultReceiver, null);
    }

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver, String nodeId) {
        synchronized (started) {
            started.add(intent);
        }
        if (resultReceiver != null) {
            resultReceiver.send(result, null);
        }
    }

    /** Host-side (not in the library): the intents sent to the other device so far. */
    public static List<Intent> getStartedIntents() {
        synchronized (started) {
            return new ArrayList<>(started);
        }
    }

    /** Host-side (not in the library): the result code the next calls report; clears the kept intents. */
    public static void setResult(int resultCode) {
        result = resultCode;
        synchronized (started) {
            started.clear();
        }
    }
}
