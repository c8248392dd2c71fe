/*
 * Balloon item that passes screen point and text calls straight through to the Yandex BalloonItem
 * base, but makes compareTo return 1 for any object.
 */
package ru.gardavex.main.map.yandex;

import android.content.Context;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class InfoBalloonItem extends BalloonItem {

	public InfoBalloonItem(final Context context, final GeoPoint geoPoint) {
		super(context, geoPoint);
	}

	@Override
	public ScreenPoint getScreenPoint() {
		return super.getScreenPoint();
	}

	@Override
	public void setScreenPoint(final ScreenPoint screenPoint) {
		super.setScreenPoint(screenPoint);
	}

	@Override
	public void setText(final CharSequence text) {
		super.setText(text);
	}

	/**
	 * Always returns 1, so this item never compares as equal to or less than another.
	 */
	@Override
	public int compareTo(final Object another) {
		return 1;
	}
}
