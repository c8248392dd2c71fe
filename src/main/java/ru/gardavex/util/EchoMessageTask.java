/*
 * Sends one upstream GCM message with a fixed two-entry payload on a background thread. Each
 * message is tagged with the next value of the counter shared with GCMUtil. The background result
 * is "Sent message" on success, or an empty string if sending throws IOException. onPostExecute
 * ignores it.
 */
package ru.gardavex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class EchoMessageTask extends AsyncTask<Void, Void, String> {

    final Context context;

    EchoMessageTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            Bundle data = new Bundle();
            data.putString("my_message", "Hello World");
            data.putString("my_action",
                    "com.google.android.gcm.demo.app.ECHO_NOW");
            // incrementAndGet gives each send in the process a distinct ID, whichever class makes
            // the send.
            String id = Integer.toString(GCMUtil.MSG_ID.incrementAndGet());
            gcm.send("YOUR_GCM_SENDER_ID" + "@gcm.googleapis.com", id, data);
            msg = "Sent message";
        } catch (IOException ex) {

        }
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
    }
}
