/*
 * Provides the tracking entry points that the app calls for activity lifecycle, user id, error
 * sources and user actions, but every method body is empty. Calls therefore have no effect, keep
 * no state and can run in any order.
 */
package ru.gardavex.util;

import android.app.Activity;
import android.content.Context;

import ru.gardavex.slnet.api.exception.SLException;

/**
 * Заглушки для трекинга событий
 */
public class TrackingUtil {

	public static void init(Context context) {

	}

	public static void setUserId(Long userId) {

	}

	/**
	 * startTracking and stopTracking have no effect, so calling them unpaired changes nothing.
	 */
	public static void startTracking(Activity activity) {

	}

	public static void stopTracking(Activity activity) {

	}

	// ==============================================================================================
	// Источники неполадок
	// ==============================================================================================

	public static void trackGcmError(Exception error) {

	}

	/**
	 * Arguments are accepted and ignored, so null values cause no failure here.
	 */
	public static void trackLoginError(SLException error, String source, String stack) {

	}

	public static void track403LoginEvent() {

	}

	public static void trackDeviceWarning(String deviceId, String message) {

	}

	public static void trackBle() {

	}

	public static void trackWear(String deviceModel) {

	}

	public static void trackFragmentTransactionError(String fragment, String stack) {

	}

	public static void trackUnexpectedError(String source, String stack) {

	}

	// ==============================================================================================
	// Действия пользователя
	// ==============================================================================================

	public static void trackChangeThemeEvent(String theme) {

	}

	public static void trackChangeMapEvent(String map) {

	}
}
