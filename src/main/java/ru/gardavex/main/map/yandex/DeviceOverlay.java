/*
 * Shows one tracked device on a Yandex map as two overlay items at the same geo point. The first
 * is a pin with a balloon that carries a title and a formatted timestamp. The second is a circle
 * whose on-screen diameter reflects the position's radius. The constructor builds both items and
 * opens the balloon. refresh then moves the same GeoPoint in place, rewrites the balloon text,
 * resizes the circle and swaps the pin drawable for a new Device. Tap handling tests a fixed
 * rectangle around the pin's screen point.
 */
package ru.gardavex.main.map.yandex;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.core.geo.GeoUtil;
import ru.gardavex.slnet.model.device.Device;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class DeviceOverlay extends Overlay {

	private final GeoPoint deviceGeo;

	private final OverlayItem devicePin;

	/**
	 * Scratch point for calculateRadius: each call overwrites its latitude to sit north of the
	 * device by the precision distance, so its earlier value never matters.
	 */
	private final GeoPoint deviceCircleGeo;

	private final OverlayItem deviceCircle;
	private final GradientDrawable deviceCircleDrawable;

	/**
	 * Half-width and half-height, in pixels, of the tap rectangle that onSingleTapConfirmed checks
	 * around the pin, giving an 80 by 300 pixel area.
	 */
	private static final int DELTA_X = 40;
	private static final int DELTA_Y = 150;
	private static final byte PRIORITY_HIGH = 2;
	private static final byte PRIORITY_LOW = 1;

	private final DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

	public DeviceOverlay(final MapController mapController, final Device device) {
		super(mapController);
		// Two distinct GeoPoint objects are built here. deviceGeo is shared by the pin, balloon
		// and circle, and refresh mutates it in place. deviceCircleGeo serves only as the scratch
		// point.
		deviceGeo = new GeoPoint(getLat(device), getLon(device));
		deviceCircleGeo = new GeoPoint(getLat(device), getLon(device));

		BalloonItem balloonItem = new BalloonItem(getMapController().getContext(), deviceGeo);
		balloonItem.setText(createTitle(device) + "\n" + createSnippet(device));
		Drawable drawable = getDeviceDrawable(device);
		// Offset is half the drawable height, so a 64 px tall pin gives 32.
		int drawableOffsetY = getOffsetY(drawable);
		devicePin = new OverlayItem(deviceGeo, drawable);
		devicePin.setBalloonItem(balloonItem);
		devicePin.setOffsetY(drawableOffsetY);
		devicePin.setPriority(PRIORITY_HIGH);
		addOverlayItem(devicePin);

		// The cast to GradientDrawable lets setSize change the circle's size, so the resource must
		// be a gradient drawable or the cast throws.
		deviceCircleDrawable = (GradientDrawable) mapController.getContext().getResources().getDrawable(R.drawable.car_circle);
		// Diameter in pixels is the vertical screen distance covered by the precision at the
		// current zoom. With no radius, precision 0 gives size 0.
		int circleSize = (int) calculateRadius(deviceGeo, deviceCircleGeo, getPrecision(device));
		deviceCircleDrawable.setSize(circleSize, circleSize);
		deviceCircle = new OverlayItem(deviceGeo, deviceCircleDrawable);
		deviceCircle.setPriority(PRIORITY_LOW);
		addOverlayItem(deviceCircle);

		showDeviceBalloon();
	}

	/**
	 * A null device leaves everything unchanged. Otherwise the existing items are updated rather
	 * than replaced, and the balloon is forced visible again at the end.
	 */
	public void refresh(final Device device) {
		if (device == null) {
			return;
		}

		deviceGeo.setLat(getLat(device));
		deviceGeo.setLon(getLon(device));
		devicePin.setGeoPoint(deviceGeo);
		BalloonItem balloonItem = devicePin.getBalloonItem();
		balloonItem.setText(createTitle(device) + "\n" + createSnippet(device));
		balloonItem.setGeoPoint(deviceGeo);

		// Recomputed after deviceGeo has moved, so the size reflects the new latitude and the
		// current zoom.
		int circleSize = (int) calculateRadius(deviceGeo, deviceCircleGeo, getPrecision(device));
		deviceCircleDrawable.setSize(circleSize, circleSize);
		deviceCircle.setGeoPoint(deviceGeo);
		deviceCircle.setDrawable(deviceCircleDrawable);

		Drawable drawable = getDeviceDrawable(device);
		int drawableOffsetY = getOffsetY(drawable);
		devicePin.setDrawable(drawable);
		devicePin.setOffsetY(drawableOffsetY);

		getMapController().getOverlayManager().getBalloon().setVisible(true);
	}

	public void showDeviceBalloon() {
		getMapController().showBalloon(devicePin.getBalloonItem());
	}

	/**
	 * Converts a radius to pixels by moving pointOnCircle north of centerPoint by the precision in
	 * degrees and measuring the vertical gap between their screen points. For example, if that
	 * offset renders 45 pixels apart, the result is 45. Returns 0 when centerPoint is null, and
	 * modifies pointOnCircle as a side effect.
	 */
	private double calculateRadius(final GeoPoint centerPoint, final GeoPoint pointOnCircle, final int precision) {
		double result = 0;

		double precisionInDegrees;
		if (centerPoint != null) {
			precisionInDegrees = GeoUtil.toMeridianDegrees(precision);
			pointOnCircle.setLat(centerPoint.getLat() + precisionInDegrees);

			ScreenPoint centerPointOnScreen = getMapController().getScreenPoint(centerPoint);
			ScreenPoint pointOnCircleOnScreen = getMapController().getScreenPoint(pointOnCircle);

			result = Math.abs(centerPointOnScreen.getY() - pointOnCircleOnScreen.getY());
		}

		return result;
	}

	/**
	 * Radius of the reported position, or 0 when the device, its position or the radius is
	 * missing.
	 */
	private int getPrecision(final Device device) {
		if (device != null && device.getPosition() != null && device.getPosition().getRadius() != null) {
			return device.getPosition().getRadius();
		}
		return 0;
	}

	/**
	 * A missing device, position or coordinate falls back to 0 instead of throwing; getLat below
	 * follows the same rule.
	 */
	private double getLon(final Device device) {
		return device != null && device.getPosition() != null && device.getPosition().getLng() != null ? device.getPosition().getLng() : 0;
	}

	private double getLat(final Device device) {
		return device != null && device.getPosition() != null && device.getPosition().getLat() != null ? device.getPosition().getLat() : 0;
	}

	/**
	 * A positive radius takes precedence, and the title then shows the precision string. The alias
	 * is used only when the radius is absent or not positive, and the no-name string when both are
	 * missing.
	 */
	private String createTitle(final Device device) {
		String title;
		if (device != null && device.getPosition() != null && device.getPosition().getRadius() != null && device.getPosition().getRadius() > 0) {
			title = getMapController().getContext().getString(R.string.precision, device.getPosition().getRadius());
		} else if (device != null && device.getAlias() != null) {
			title = device.getAlias();
		} else {
			title = getMapController().getContext().getString(R.string.no_name);
		}

		return title;
	}

	private String createSnippet(final Device device) {
		String snippet;
		if (device != null && device.getPosition() != null && device.getPosition().getTs() != null) {
			// The timestamp is read as seconds through intValue() and converted to milliseconds
			// for Date, so 1000 s becomes 1000000 ms.
			long timeMillis = TimeUnit.SECONDS.toMillis(device.getPosition().getTs().intValue());
			Date date = new Date(timeMillis);
			snippet = dateFormat.format(date);
		} else {
			snippet = "...";
		}

		return snippet;
	}

	@Override
	public int compareTo(@NonNull final Object another) {
		return 0;
	}

	/**
	 * A tap counts as handled when it falls inside the rectangle around the pin's screen point,
	 * edges included. A pin at (200, 500) accepts x from 160 to 240 and y from 350 to 650. Returns
	 * false while the pin has no screen point yet.
	 */
	public boolean onSingleTapConfirmed(final MotionEvent event) {
		ScreenPoint finishScreenPoint = devicePin.getScreenPoint();
		if (finishScreenPoint == null) {
			return false;
		}

		boolean result = false;
		float touchX = event.getX();
		float touchY = event.getY();
		float startX = finishScreenPoint.getX() - DELTA_X;
		float endX = finishScreenPoint.getX() + DELTA_X;
		float startY = finishScreenPoint.getY() - DELTA_Y;
		float endY = finishScreenPoint.getY() + DELTA_Y;

		if (touchX >= startX && touchX <= endX && touchY >= startY && touchY <= endY) {
			result = true;
		}
		return result;
	}

	private Drawable getDeviceDrawable(final Device device) {
		return getMapController().getContext().getResources().getDrawable(isTracker(device) ? R.drawable.ic_tracker_map : R.drawable.pin_mycar);
	}

	/**
	 * Unlike the other helpers, this one calls hasIconHere directly, so the device must not be
	 * null here.
	 */
	private boolean isTracker(final Device device) {
		return device.hasIconHere();
	}

	private int getOffsetY(final Drawable drawable) {
		return drawable.getIntrinsicHeight() / 2;
	}
}
