/*
 * Shows a device's reported position on a Yandex map as two overlay items: a pin carrying a
 * balloon with a title and the fix time, and a circle sized in screen pixels from the position
 * precision. The constructor builds both items, and refresh later moves them by mutating the same
 * GeoPoint objects and resizing the same drawable. When position fields are missing, the code
 * falls back to latitude and longitude 0, a zero precision, an empty or name-based title and a
 * "..." snippet. onSingleTapConfirmed only reports whether a tap landed near the pin.
 */
package ru.gardavex.main.map.yandex;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import ru.gardavex.R;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.core.geo.GeoUtil;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class CarOverlay extends Overlay {

    /**
     * The pin gets the higher of the two priorities, the circle the lower.
     */
    private static final byte PRIORITY_HIGH = 2;
    private static final byte PRIORITY_LOW = 1;
    /**
     * Half-extents in screen pixels of the tap box around the pin, so the box is 80 pixels wide
     * and 300 tall.
     */
    public static final int DELTA_X = 40;
    public static final int DELTA_Y = 150;

    private final GeoPoint carGeo;
    private final OverlayItem carPin;
    /**
     * Scratch point used only by calculateRadius, whose latitude is overwritten on each call; it
     * is never shown on the map.
     */
    private final GeoPoint carCircleGeo;
    private final OverlayItem carCircle;
    private final GradientDrawable carCircleDrawable;
    /**
     * Formats with the default locale and time zone; shared by every snippet this overlay builds.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public CarOverlay(MapController mapController, Device device) {
        super(mapController);

        carGeo = new GeoPoint(getLat(device), getLon(device));
        carCircleGeo = new GeoPoint(getLat(device), getLon(device));

        final BalloonItem balloon = new BalloonItem(getMapController().getContext(), carGeo);
        balloon.setText(createTitle(device) + "\n" + createSnippet(device));

        Drawable drawable = getMapController().getContext().getResources().getDrawable(R.drawable.pin_mycar);
        carPin = new OverlayItem(carGeo, drawable);
        carPin.setOffsetY(drawable.getIntrinsicHeight() / 2);
        carPin.setBalloonItem(balloon);
        carPin.setPriority(PRIORITY_HIGH);
        addOverlayItem(carPin);

        carCircleDrawable = (GradientDrawable) mapController.getContext().getResources().getDrawable(R.drawable.car_circle);
        // The pixel size depends on the map's projection at the moment of construction or refresh,
        // and this class never recomputes it anywhere else.
        int radius = (int) calculateRadius(carGeo, carCircleGeo, getPrecision(device));
        carCircleDrawable.setSize(radius, radius);
        carCircle = new OverlayItem(carGeo, carCircleDrawable);
        carCircle.setPriority(PRIORITY_LOW);
        addOverlayItem(carCircle);
    }

    /**
     * Always reports equality, so this overlay is never ordered before or after another.
     */
    @Override
    public int compareTo(Object another) {
        return 0;
    }

    /**
     * carGeo is updated in place, and the pin and balloon already hold it. The latitude is set
     * before the radius call because calculateRadius reads carGeo's latitude.
     */
    public void refresh(Device device) {
        carGeo.setLat(getLat(device));
        carGeo.setLon(getLon(device));
        carPin.setGeoPoint(carGeo);
        BalloonItem balloon = carPin.getBalloonItem();
        balloon.setText(createTitle(device) + "\n" + createSnippet(device));
        balloon.setGeoPoint(carGeo);

        int radius = (int) calculateRadius(carGeo, carCircleGeo, getPrecision(device));
        carCircleDrawable.setSize(radius, radius);
        carCircle.setGeoPoint(carGeo);
        carCircle.setDrawable(carCircleDrawable);
    }

    public void showCarBalloon() {
        getMapController().showBalloon(carPin.getBalloonItem());
    }

    /**
     * Moves the scratch point north by the latitude offset GeoUtil gives for the precision,
     * projects both points, and returns their vertical pixel distance. For example, if the car
     * projects to y=500 and the offset point to y=440, the radius is 60. A null carGeo yields 0.
     */
    private double calculateRadius(GeoPoint carGeo, GeoPoint carCircleGeo, int precision) {

        double radius = 0;
        if (carGeo != null) {
            double degreesDelta = GeoUtil.toMeridianDegrees(precision);

            carCircleGeo.setLat(carGeo.getLat() + degreesDelta);

            ScreenPoint carGeoScreenPoint = getMapController().getScreenPoint(carGeo);
            ScreenPoint carCircleScreenPont = getMapController().getScreenPoint(carCircleGeo);

            radius = Math.abs(carGeoScreenPoint.getY() - carCircleScreenPont.getY());
        }
        return radius;
    }

    /**
     * Fractional precision is truncated by intValue, and a missing value gives 0.
     */
    private int getPrecision(Device device) {
        return device != null && device.getPosition() != null && device.getPosition().getPrecision() != null ? device
                .getPosition().getPrecision().intValue() : 0;
    }

    private double getLon(Device device) {
        return device != null && device.getPosition() != null && device.getPosition().getLng() != null ? device
                .getPosition().getLng() : 0;
    }

    /**
     * Missing latitude gives 0, so a device without a position is drawn at 0,0.
     */
    private double getLat(Device device) {
        return device != null && device.getPosition() != null && device.getPosition().getLat() != null ? device
                .getPosition().getLat() : 0;
    }

    /**
     * Precision takes precedence over the device name. If neither is present, the title is empty.
     */
    private String createTitle(Device device) {
        String title;
        if (device != null && device.getPosition() != null && device.getPosition().getPrecision() != null) {
            title = getMapController().getContext().getString(R.string.precision, device.getPosition().getPrecision());
        } else if (device != null && device.getInfo() != null && device.getInfo().getName() != null) {
            title = device.getInfo().getName();
        } else {
            title = "";
        }
        return title;
    }

    private String createSnippet(Device device) {
        String snippet;
        if (device != null && device.getPosition() != null && device.getPosition().getDate() != null) {
            snippet = dateFormat.format(device.getPosition().getDate());
        } else {
            snippet = "...";
        }
        return snippet;
    }

    /**
     * The bounds are inclusive, and the method returns false while the pin has no screen point.
     * For a pin at (200,400), taps with x from 160 to 240 and y from 250 to 550 count. The balloon
     * is not opened here.
     */
    public boolean onSingleTapConfirmed(MotionEvent event) {
        boolean tapped = false;

        ScreenPoint screenPoint = carPin.getScreenPoint();
        if (screenPoint != null) {
            float touchX = event.getX();
            float touchY = event.getY();

            float x1 = screenPoint.getX() - DELTA_X;
            float x2 = screenPoint.getX() + DELTA_X;
            float y1 = screenPoint.getY() - DELTA_Y;
            float y2 = screenPoint.getY() + DELTA_Y;

            if (touchX >= x1 && touchX <= x2 && touchY >= y1 && touchY <= y2) {
                tapped = true;
            }
        }

        return tapped;
    }
}
