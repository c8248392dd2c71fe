/*
 * Listens for Wearable Data Layer messages and turns a matching one into a login callback. init
 * stores the context and callback, gets the MessageClient and registers this object as its
 * listener; onMessageReceived then filters by path and payload, and disconnect unregisters. init
 * must run first, since onMessageReceived reads both stored fields.
 */
package ru.gardavex.wear2.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import ru.gardavex.R;

public class WearableAPIManagerImpl implements WearableAPIManager, MessageClient.OnMessageReceivedListener {
    private MessageClient messageClient;
    private Context context;
    private WearableAPIManager.Callback callback;

    @Override
    public void init(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;

        messageClient = Wearable.getMessageClient(context);
        messageClient.addListener(this);
    }

    @Override
    public void disconnect() {
        // Guards against disconnect before init, while messageClient is still null.
        if (messageClient != null) {
            messageClient.removeListener(this);
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Only messages whose path equals the wear_capability string resource are considered; all
        // others are ignored.
        if (messageEvent.getPath().equals(context.getString(R.string.wear_capability))) {
            String message = new String(messageEvent.getData());
            // An all-digit payload such as "1024" is passed on; "12a" is dropped.
            if (TextUtils.isDigitsOnly(message)) {
                this.callback.loginWith(message);
            }
        }
    }

    @Override
    public void authOnPhoneCompleted() {
    }
}
