package ru.gardavex.app;

import android.content.Context;

import ru.gardavex.wear.WearDataLayer;

/**
 * The phone app's end of the watch link: the same Wearable data layer connector as the watch's,
 * on the phone side.
 */
public class WearConnectorImpl extends ru.gardavex.wear.WearConnectorImpl {

    public WearConnectorImpl(Context context) {
        super(context, WearDataLayer.SIDE_PHONE);
    }
}
