/*
 * Static helpers over a private preferences file that holds per-address registration flags, a
 * two-way link between a device id and an address, and two global keyless switches. setActive
 * writes both directions of the link in one edit, so getActiveAddress and getActiveDeviceId stay
 * consistent, and clearActive removes both again. Every write uses apply.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

public class W5Store {

	private static final String PREF = "starline_w5";

	private static final String KEY_REG = "reg_";
	private static final String KEY_CONNECTED = "connected";
	/**
	 * With a device id appended, this key holds that device's address.
	 */
	private static final String KEY_ACTIVE_DEVICE_ID = "active_device_id_";
	/**
	 * With an address appended, this key holds the device id linked to it.
	 */
	private static final String KEY_ACTIVE_ADDRESS = "active_address_";
	private static final String KEYLESS_ARM = "keyless_arm";
	private static final String KEYLESS_DISARM = "keyless_disarm";
	
	private static SharedPreferences getAppSharedPreferences(Context context) {
		return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	/**
	 * Removes every key in this file, including registration flags, active links and both keyless
	 * switches.
	 */
	public static void clear(Context context) {
		getAppSharedPreferences(context).edit().clear().apply();
	}

	/**
	 * Addresses never registered read as false.
	 */
	public static boolean isRegistered(Context context, String address) {
		return getAppSharedPreferences(context).getBoolean(KEY_REG + address, false);
	}
	
	public static void setRegistered(Context context, String address, boolean isRegistered) {
		getAppSharedPreferences(context).edit().putBoolean(KEY_REG + address, isRegistered).apply();
	}
	
	public static String getActiveAddress(Context context, Long deviceId) {
		return getAppSharedPreferences(context).getString(KEY_ACTIVE_DEVICE_ID + deviceId, null);
	}
	
	/**
	 * -1 is the "no link" default and is turned into null, so a stored id of -1 also reads back as
	 * null.
	 */
	public static Long getActiveDeviceId(Context context, String address) {
		long id = getAppSharedPreferences(context).getLong(KEY_ACTIVE_ADDRESS + address, -1);
		return id == -1 ? null : id;
	}

	/**
	 * Both keys go in one editor, so a reader never sees one direction without the other once the
	 * edit is applied.
	 */
	public static void setActive(Context context, Long id, String address) {
		getAppSharedPreferences(context).edit()
				.putString(KEY_ACTIVE_DEVICE_ID + id, address)
				.putLong(KEY_ACTIVE_ADDRESS + address, id)
				.apply();
	}
	
	/**
	 * Needs the same id and address pair that setActive was given, or a stale key from the other
	 * direction remains.
	 */
	public static void clearActive(Context context, Long id, String address) {
		getAppSharedPreferences(context).edit()
				.remove(KEY_ACTIVE_DEVICE_ID + id)
				.remove(KEY_ACTIVE_ADDRESS + address)
				.apply();
	}

	/**
	 * The keyless getters and setters synchronize on the class; the other helpers do not.
	 */
	public static synchronized boolean isKeylessArmOn(Context context) {
		return getAppSharedPreferences(context).getBoolean(KEYLESS_ARM, false);
	}

	public static synchronized void setKeylessArmOn(Context context, boolean on) {
		getAppSharedPreferences(context).edit().putBoolean(KEYLESS_ARM, on).apply();
	}

	public static synchronized boolean isKeylessDisarmOn(Context context) {
		return getAppSharedPreferences(context).getBoolean(KEYLESS_DISARM, false);
	}

	public static synchronized void setKeylessDisarmOn(Context context, boolean on) {
		getAppSharedPreferences(context).edit().putBoolean(KEYLESS_DISARM, on).apply();
	}
}
