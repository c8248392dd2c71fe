package ru.gardavex.wear;

import android.content.Context;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Where the connectors get the Wearable data layer's clients: Google Play services
 * (Wearable.getMessageClient / getNodeClient) unless a host without Play services has set a
 * Provider, such as an in-process link between the phone app and the watch app.
 */
public final class WearDataLayer {

    public static final String SIDE_PHONE = "phone";
    public static final String SIDE_WATCH = "watch";

    public interface Provider {
        MessageClient getMessageClient(Context context, String side);

        NodeClient getNodeClient(Context context, String side);
    }

    private static volatile Provider provider;

    private WearDataLayer() {
    }

    public static void setProvider(Provider provider) {
        WearDataLayer.provider = provider;
    }

    static MessageClient getMessageClient(Context context, String side) {
        Provider p = provider;
        return p != null ? p.getMessageClient(context, side) : Wearable.getMessageClient(context);
    }

    static NodeClient getNodeClient(Context context, String side) {
        Provider p = provider;
        return p != null ? p.getNodeClient(context, side) : Wearable.getNodeClient(context);
    }
}
