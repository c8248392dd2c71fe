/*
 * Builds view intents that ask Yandex Maps or Google Maps for a route between two coordinates.
 * Each intent is tied to its app's package. A separate helper shows a dialog for when no such app
 * can be started.
 */
package ru.gardavex.main.map.track;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import ru.gardavex.R;

/**
 * Route intents from one point to another for the external map apps. Starting one throws
 * ActivityNotFoundException when the app is not installed.
 */
public final class RouteHelper {

    private static final String YANDEX_MAPS_PACKAGE = "ru.yandex.yandexmaps";
    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    private RouteHelper() {
    }

    public static Intent createYandexMapsRoute(double latFrom, double lngFrom, double latTo, double lngTo) {
        // Locale.US makes %f print a dot decimal separator. In a locale such as Russian it would
        // print a comma and mangle the coordinate list. %f keeps six decimals: for example, 55.75
        // becomes 55.750000.
        Uri uri = Uri.parse(String.format(Locale.US, "yandexmaps://maps.yandex.ru/?rtext=%f,%f~%f,%f&rtt=auto",
                latFrom, lngFrom, latTo, lngTo));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits resolution to that one app, so without it the start fails instead of
        // offering a browser.
        intent.setPackage(YANDEX_MAPS_PACKAGE);
        return intent;
    }

    public static Intent createGoogleMapsRoute(double latFrom, double lngFrom, double latTo, double lngTo) {
        Uri uri = Uri.parse(String.format(Locale.US, "https://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f",
                latFrom, lngFrom, latTo, lngTo));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(GOOGLE_MAPS_PACKAGE);
        return intent;
    }

    public static void showNotFoundRouteAppDialog(Activity activity) {
        // Nothing is shown when there is no activity or it is already closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_route_no_app_title)
                .setMessage(R.string.main_route_no_app_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
