package ru.gardavex.wear2;

import android.content.Context;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ru.gardavex.standin.WearLink;

/**
 * The watch's side of the in-process watch link (WearLink): Wearable.getMessageClient gives the
 * watch node's MessageClient.
 */
@Implements(Wearable.class)
public class ShadowWearable {

    public static final String WATCH = "wear2-watch";
    public static final String PHONE = "phone";

    @Implementation
    protected static MessageClient getMessageClient(Context context) {
        return WearLink.getMessageClient(context, WATCH);
    }
}
