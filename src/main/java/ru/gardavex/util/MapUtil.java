/*
 * Formats coordinates as degrees, minutes and seconds and builds a dialog listing a coordinate
 * pair in decimal and in that form. Tapping an item shows a toast and copies that item's text to
 * the clipboard. The builder is returned without being shown, so the caller shows it.
 */
package ru.gardavex.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import ru.gardavex.R;
import ru.gardavex.core.geo.GeoCoordinate;

public class MapUtil {
    private static final String DEGREE_SIGN = "\u00B0";
    private static final int MINUTES = 60;

    /**
     * Uses the absolute value and truncates each part. For example, -59.5 gives 59 whole degrees
     * and 0.5 × 60 = 30 minutes with 0 seconds, so the result is 59°30'0''. Seconds are cut, not
     * rounded, and a null argument throws on unboxing.
     */
    public static String getDegreeFormat(final Double degree) {
        Double absDegree = degree;
        if (absDegree < 0) {
            absDegree *= -1;
        }
        final Integer wholeDegree = absDegree.intValue();
        final Double minutes = (absDegree - wholeDegree) * MINUTES;
        final Integer wholeMinutes = minutes.intValue();
        final Double seconds = (minutes - wholeMinutes) * MINUTES;

        return wholeDegree + DEGREE_SIGN + wholeMinutes + "'" + seconds.intValue() + "''";
    }

    public static AlertDialog.Builder showCopyCoordinateDialog(final Context context,
                                                               final GeoCoordinate geoCoordinate) {
        AlertDialog.Builder menuAlert = new AlertDialog.Builder(context);

        final Double latitude = geoCoordinate.getLatitude();
        final Double longitude = geoCoordinate.getLongitude();

        // Index 0 holds the decimal pair and index 1 the degree form; the click handler copies the
        // entry at the tapped index.
        final String[] coordinatesTypes = {getLatLng(latitude, longitude),
                getDegreeConvertCoordinates(latitude, longitude)};
        menuAlert.setTitle(context.getResources().getString(R.string.map_copy_coord_title));
        menuAlert.setItems(coordinatesTypes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, final int item) {
                // The toast is shown before the copy, whether or not the copy succeeds.
                Toast.makeText(context, context.getResources()
                        .getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
                copyText(context, coordinatesTypes[item]);
            }
        });
        return menuAlert;
    }

    private static void copyText(final Context context, final String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets an empty label and only the plain coordinate text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    private static String getLatLng(final Double latitude, final Double longitude) {
        // Double.toString prints full precision and switches to exponent form for small values,
        // such as 1.0E-4.
        return latitude.toString() + ", " + longitude.toString();
    }

    /**
     * A zero coordinate has signum 0, which the hemisphere helpers map to S or W, so 0.0 latitude
     * becomes 0°0'0''S.
     */
    private static String getDegreeConvertCoordinates(final Double latitude, final Double longitude) {
        // The hemisphere is picked from the sign of the value, because intValue truncates toward
        // zero.
        return getDegreeFormat(latitude) + getNorthSouthEarthPart((int) Math.signum(latitude)) + "   "
                + getDegreeFormat(longitude) + getEastWestEarthPart((int) Math.signum(longitude));
    }

    /**
     * Only a positive value gives E; zero and negatives give W.
     */
    public static String getEastWestEarthPart(final int longitude) {
        if (longitude > 0) {
            return "E";
        } else {
            return "W";
        }
    }

    /**
     * Only a positive value gives N; zero and negatives give S.
     */
    public static String getNorthSouthEarthPart(final int latitude) {
        if (latitude > 0) {
            return "N";
        } else {
            return "S";
        }
    }
}
