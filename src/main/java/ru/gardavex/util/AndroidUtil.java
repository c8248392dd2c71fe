package ru.gardavex.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * {@link ru.gardavex.core.AndroidUtil} plus unit conversion and a connection check.
 */
public class AndroidUtil extends ru.gardavex.core.AndroidUtil {

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dpToPx(Resources resources, int dp) {
        return dpToPx(resources, (float) dp);
    }

    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * Whether a network is connected; a null context reads as none.
     */
    public static boolean isNetworkAvailable(Context context) {
        return context != null && ru.gardavex.core.Connectivity.isConnected(context);
    }
}
