/*
 * Stores the app's user settings and one-time flags as typed key/value pairs in a single private
 * SharedPreferences file named by APP_PREF_NAME, with a static getter and setter for each key. The
 * accessors get the file through getAppSharedPreferences, and clear and reset open it by name
 * directly. Each accessor returns a fixed fallback instead of failing when the context is null, so
 * callers may get null, true, false or a default value depending on the method. For several flags
 * the null-context fallback differs from the value an unset key reads as. Writes use commit,
 * except setStayDemo, which uses apply. clear empties the whole file, while reset removes only the
 * login, lock, Bluetooth, watch and onboarding keys.
 */
package ru.gardavex.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import ru.gardavex.R;

public class SettingsManager {

    public static final String DEVICE_PREF_NAME_PREFIX = "starline_settings_device_";
    /**
     * Also the stem of the key read by hasWearProtection, which appends "_protection", so renaming
     * this string moves both stored values.
     */
    public static final String SETTINGS_APPLICATION_WEAR = "settings_application_wear";
    /**
     * The stored string does not match the constant's name; values already saved on devices sit
     * under this exact string, so changing it makes isFastEnter read the unset default of false.
     */
    private static final String SETTINGS_APPLICATION_FAST_ENTER = "settings_application_trust_app";
    private static final String SETTINGS_APPLICATION_PASS_LOGIN = "settings_application_pass_login";
    private static final String SETTINGS_APPLICATION_PIN_LOGIN = "settings_application_pin_login";
    private static final String SETTINGS_APPLICATION_PATTERN_LOGIN = "settings_application_pattern_login";
    private static final String SETTINGS_APPLICATION_FINGERPRINT_LOGIN = "settings_application_fingerprint_login";
    public static final String SETTINGS_APPLICATION_GROUPED_NOTIFICATIONS = "settings_application_grouped_notifications";
    public static final String SETTINGS_APPLICATION_BLE = "settings_application_ble";
    /**
     * Holds a free-form string; getBleMode falls back to SETTINGS_APPLICATION_BLE_MODE_MAIN when
     * nothing is stored.
     */
    private static final String SETTINGS_APPLICATION_BLE_MODE = "settings_application_ble_mode";
    public static final String SETTINGS_APPLICATION_BLE_W5 = "settings_application_ble_w5_mode";
    /**
     * The read fallback for the BLE mode; it is private, so outside callers can only pass REG or
     * their own literal to saveBleMode.
     */
    private static final String SETTINGS_APPLICATION_BLE_MODE_MAIN = "MAIN";
    public static final String SETTINGS_APPLICATION_BLE_MODE_REG = "REG";

    public static final String SETTINGS_APPLICATION_MAP_GOOGLE = "1";
    private static final String SETTINGS_APPLICATION_MAP = "settings_application_map";
    /**
     * getMap returns this both when the key is unset and when no context is given.
     */
    private static final String SETTINGS_APPLICATION_MAP_DEFAULT = SETTINGS_APPLICATION_MAP_GOOGLE;

    public static final String SETTINGS_APPLICATION_STORAGE = "settings_application_storage";
    /**
     * The key behind setLocationShown and isLocationShown.
     */
    public static final String SETTINGS_APPLICATION_GPS = "settings_application_gps";
    public static final String SETTINGS_APPLICATION_ALLOW_APP_SOUNDS = "settings_application_allow_app_sounds";
    /**
     * Backs setSoundsAllowed and isSoundsAllowed, which read true until something is stored.
     */
    public static final String SETTINGS_APPLICATION_ALLOW_SOUNDS = "settings_application_allow_sounds";
    /**
     * Backs the vibration flag, which reads false until set.
     */
    public static final String SETTINGS_APPLICATION_NOTIFY_VIBRO = "settings_application_notify_vibro";

    public static final String SETTINGS_APPLICATION_STAY_AWAKE = "settings_application_stay_awake";
    public static final String SETTINGS_APPLICATION_STAY_DEMO = "settings_application_stay_demo";
    public static final String SETTINGS_APPLICATION_THEME = "settings_application_theme";
    /**
     * getTheme falls back to this light value when no theme is saved.
     */
    public static final String SETTINGS_APPLICATION_THEME_LIGHT = "1";
    public static final String SETTINGS_APPLICATION_THEME_DARK = "2";

    /**
     * Reads true both when unset and without a context, so the flag only turns off after an
     * explicit setUpdateStatusShown(false).
     */
    public static final String SETTINGS_APPLICATION_UPDATE_STATUS_SHOWN = "settings_application_update_status_shown";

    /**
     * isFirstLaunch reads true until setFirstLaunch(false) is stored; reset removes this key, so
     * the flag reads true again afterwards.
     */
    private static final String FIRST_LAUNCH = "starline_settings_first_launch";

    /**
     * The one preferences file for every key in this class; clear and reset open it by this name
     * without going through getAppSharedPreferences.
     */
    private static final String APP_PREF_NAME = "starline_settings_app";
    /**
     * The PIN is stored exactly as passed to savePIN, with no default, and reset removes it.
     */
    public static final String PIN = "starline_settings_pin";
    private static final String PATTERN_LOCK = "starline_settings_pattern_lock";
    /**
     * Has no default, so getBaseUrl returns null until saveBaseUrl has run; neither reset nor
     * anything except clear removes it.
     */
    private static final String BASE_URL = "starline_settings_base_url";
    /**
     * Read with GoogleMapType.FIRST as fallback, while the OSM and Yandex keys go through
     * getMapType.
     */
    private static final String GOOGLE_MAP_TYPE = "starline_settings_google_map_type";
    private static final String OSM_MAP_TYPE = "starline_settings_osm_map_type";
    private static final String YANDEX_MAP_TYPE = "starline_settings_yandex_map_type";
    /**
     * The long and short values are written together in one commit by saveParkingTime.
     */
    private static final String PARKING_LONG_TIME = "starline_settings_parking_time_long";
    private static final String PARKING_SHORT_TIME = "starline_settings_parking_time_short";

    /**
     * Used only as read fallbacks in getParkingTime; saveParkingTime stores whatever values it is
     * given.
     */
    private static final int PARKING_SHORT_TIME_MIN = 10;
    private static final int PARKING_LONG_TIME_MIN = 40;
    private static final String DIAGNOSTICS_ENABLED = "starline_settings_diagnostics_enabled";

    /**
     * Reads false when unset but true without a context.
     */
    private static final String SCORING_SHOWN = "starline_settings_scoring_shown";

    private static final String FAST_ENTER_DIALOG_SHOWN = "starline_settings_fast_enter_dialog_shown";

    /**
     * Unlike the other dialog flags, reads true both when unset and without a context.
     */
    private static final String WEAR_DISABLED_DIALOG_SHOWN = "starline_settings_wear_disabled_dialog_shown";

    /**
     * Display name and URI of the sound are separate keys saved by separate commits, so one can
     * change without the other.
     */
    private static final String SETTINGS_APPLICATION_SOUND_NAME = "settings_application_sound_name";
    private static final String SETTINGS_APPLICATION_SOUND_URI = "settings_application_sound_uri";

    public static final String SETTINGS_APPLICATION_NOTIFY_SOUND = "settings_application_choose_sounds";

    public static final String SETTINGS_APPLICATION_SOUNDS = "settings_application_sounds";
    /**
     * Reads true until set; reset removes it, so it reads true again afterwards.
     */
    private static final String SETTINGS_APPLICATION_ALLOW_ACCOUNT_ACCESS = "settings_application_allow_account_access";

    /**
     * Returns null only for a null context; otherwise Android hands back the same cached instance
     * for this name within the process, so every accessor sees the others' edits in memory at
     * once. MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getAppSharedPreferences(final Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(APP_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The only setter using apply: the value is visible in memory at once but written to disk
     * asynchronously, and no success result is available.
     */
    public static void setStayDemo (Context context, boolean stayDemo) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_STAY_DEMO, stayDemo).apply();
    }

    /**
     * Without a context this answers true, while an unset key reads as false.
     */
    public static boolean isStayDemo (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_STAY_DEMO, false);
    }

    /**
     * The synchronized accessors lock SettingsManager.class; only the two BLE flags and fast enter
     * share this lock, and the other accessors run unlocked.
     */
    public synchronized static boolean isBleOn (Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_BLE, false);
    }

    /**
     * commit blocks until the write reaches disk; its success result is discarded.
     */
    public synchronized static void setBleOn (Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_BLE, state).commit();
    }


    /**
     * Reads false both without a context and when unset.
     */
    public synchronized static boolean isBleW5On (Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_BLE_W5, false);
    }

    /**
     * Shares the class lock with setBleOn, so the two BLE writes never interleave.
     */
    public synchronized static void setBleW5On (Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_BLE_W5, state).commit();
    }

    /**
     * Accepts any string; passing null to putString removes the key, after which getBleMode reads
     * SETTINGS_APPLICATION_BLE_MODE_MAIN again.
     */
    public static void saveBleMode (Context context, String state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(SETTINGS_APPLICATION_BLE_MODE, state).commit();
    }

    /**
     * Returns null only without a context; with one it always returns a string, MAIN when unset.
     */
    public static String getBleMode (Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(SETTINGS_APPLICATION_BLE_MODE, SETTINGS_APPLICATION_BLE_MODE_MAIN);
    }

    public synchronized static boolean isFastEnter(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_FAST_ENTER, false);
    }

    /**
     * Writes two keys with two separate commits while holding the class lock;
     * isWidgetControlWithoutAuth is not synchronized, so a reader can see the new fast-enter value
     * before the widget flag changes.
     */
    public synchronized static void setFastEnter (Context context, boolean state,
                                                  boolean widgetControlWithoutAuth) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_FAST_ENTER, state).commit();
        // Runs after the fast-enter commit, so if the process stops between them only the first
        // value is saved.
        setWidgetControlWithoutAuth(context, widgetControlWithoutAuth);
    }

    public static void setStayAwake (Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_STAY_AWAKE, state).commit();
    }

    /**
     * Reads true both when unset and without a context, so staying awake is on until turned off.
     */
    public static boolean isStayAwake (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_STAY_AWAKE, true);
    }

    public static void setUpdateStatusShown(Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_UPDATE_STATUS_SHOWN, state).commit();
    }

    /**
     * Writes the SETTINGS_APPLICATION_GPS key read back by isLocationShown.
     */
    public static void setLocationShown(Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_GPS, state).commit();
    }

    public static boolean isUpdateStatusShown (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_UPDATE_STATUS_SHOWN, true);
    }

    /**
     * The map provider: "1" Google (SETTINGS_APPLICATION_MAP_GOOGLE, the default), "2" Yandex, "3" OSM.
     */
    public static String getMap(Context context) {
        // Falls back to SETTINGS_APPLICATION_MAP_DEFAULT here instead of null, unlike getTheme and
        // getBleMode.
        if (context == null) {
            return SETTINGS_APPLICATION_MAP_DEFAULT;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return SETTINGS_APPLICATION_MAP_DEFAULT;
        }
        return sharedPreferences.getString(SETTINGS_APPLICATION_MAP, SETTINGS_APPLICATION_MAP_DEFAULT);
    }

    /**
     * Whether the watch link is on (SETTINGS_APPLICATION_WEAR); off until set.
     */
    public static boolean isWearOn(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_WEAR, false);
    }

    /**
     * Whether commands are refused while the watch link is down (CmdService); off until set.
     */
    public static boolean hasWearProtection(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        // The key is built at each call as SETTINGS_APPLICATION_WEAR + "_protection", so any
        // writer must use the same concatenation; reset does not remove it.
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_WEAR + "_protection", false);
    }

    public static void setWearOn(Context context, boolean isOn) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        // Only the link flag itself changes here; the protection key is left as it was.
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_WEAR, isOn).commit();
    }

    /**
     * Without a context this answers true, while an unset key reads as false.
     */
    public static boolean isLocationShown (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_GPS, false);
    }

    public static void setSoundsAllowed (Context context, boolean allowed) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_ALLOW_SOUNDS, allowed).commit();
    }

    /**
     * Reads true both without a context and when unset.
     */
    public static boolean isSoundsAllowed (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_ALLOW_SOUNDS, true);
    }

    /**
     * Returns the commit result, but also false when there is no context, so false alone does not
     * tell a failed write from a missing context.
     */
    public static boolean setVibroAllowed (Context context, boolean allowed) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_NOTIFY_VIBRO, allowed).commit();
    }

    public static boolean isVibroAllowed (Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_NOTIFY_VIBRO, false);
    }

    /**
     * Written with commit; read back by isNotificationsGrouped.
     */
    public static void setGroupedNotifications (Context context, boolean grouped) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_GROUPED_NOTIFICATIONS, grouped).commit();
    }

    /**
     * Without a context this answers true, while an unset key reads as false.
     */
    public static boolean isNotificationsGrouped (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_GROUPED_NOTIFICATIONS, false);
    }

    public static void setAccountAccessAllowed (Context context, boolean allowed) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_ALLOW_ACCOUNT_ACCESS, allowed).commit();
    }

    /**
     * Reads true both without a context and when unset.
     */
    public static boolean isAccountAccessAllowed (Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_ALLOW_ACCOUNT_ACCESS, true);
    }

    /**
     * Stores any string unchanged; callers are expected to pass SETTINGS_APPLICATION_THEME_LIGHT
     * or SETTINGS_APPLICATION_THEME_DARK, but nothing here checks it.
     */
    public static void saveTheme(Context context, String theme) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(SETTINGS_APPLICATION_THEME, theme).commit();
    }

    /**
     * Returns null only without a context; with one it returns the saved string or
     * SETTINGS_APPLICATION_THEME_LIGHT.
     */
    public static String getTheme(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(SETTINGS_APPLICATION_THEME, SETTINGS_APPLICATION_THEME_LIGHT);
    }

    /**
     * Returns the commit result, and false without a context.
     */
    public static boolean saveSoundName(Context context, String soundName) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.edit().putString(SETTINGS_APPLICATION_SOUND_NAME, soundName).commit();
    }

    /**
     * The fallback name is looked up from app resources on every call, so an unset name follows
     * the current resource configuration, such as the locale.
     */
    public static String getSoundName(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(SETTINGS_APPLICATION_SOUND_NAME, context.getResources().getString(R.string.default_sound));
    }

    /**
     * Stores the URI as a string; getSound hands it back unparsed.
     */
    public static boolean saveSound(Context context, String soundUri) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.edit().putString(SETTINGS_APPLICATION_SOUND_URI, soundUri).commit();
    }

    /**
     * Without a saved URI this returns the string form of the system default notification sound
     * URI.
     */
    public static String getSound(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(SETTINGS_APPLICATION_SOUND_URI, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }

    /**
     * Stores any int; nothing here limits it to the GoogleMapType constants.
     */
    public static void saveGoogleMapType(Context context, int mapType) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(GOOGLE_MAP_TYPE, mapType).commit();
    }

    /**
     * Falls back to GoogleMapType.FIRST, which is 0, the same fallback getMapType uses for OSM and
     * Yandex.
     */
    public static int getGoogleMapType(Context context) {
        if (context == null) {
            return GoogleMapType.FIRST;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return GoogleMapType.FIRST;
        }
        return sharedPreferences.getInt(GOOGLE_MAP_TYPE, GoogleMapType.FIRST);
    }

    /**
     * Thin wrappers that bind the shared saveMapType and getMapType helpers to one fixed key each.
     */
    public static void saveOSMMapType(Context context, int mapType) {
        saveMapType(context, OSM_MAP_TYPE, mapType);
    }

    public static int getOSMMapType(Context context) {
        return getMapType(context, OSM_MAP_TYPE);
    }

    public static void saveYandexMapType(Context context, int mapType) {
        saveMapType(context, YANDEX_MAP_TYPE, mapType);
    }

    public static int getYandexMapType(Context context) {
        return getMapType(context, YANDEX_MAP_TYPE);
    }

    /**
     * The OSM and Yandex map types, stored like the Google one: 0 when unset or without a context.
     */
    private static void saveMapType(Context context, String key, int mapType) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(key, mapType).commit();
    }

    /**
     * Pairs with saveMapType by key; with the OSM key and nothing saved it returns 0.
     */
    private static int getMapType(Context context, String key) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Values stored by saveGoogleMapType; FIRST is also the read fallback.
     */
    public interface GoogleMapType {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }

    /**
     * Each login method has its own independent flag; nothing in this class keeps them mutually
     * exclusive, so several can read true at once.
     */
    public static void setLoginByPass(Context context, boolean isSet) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_PASS_LOGIN, isSet).commit();
    }

    /**
     * Without a context this answers true, while an unset key reads as false; the PIN, pattern and
     * fingerprint readers follow the same rule.
     */
    public static boolean shouldLoginByPass(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_PASS_LOGIN, false);
    }

    public static void setLoginByPIN(Context context, boolean isSet) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_PIN_LOGIN, isSet).commit();
    }

    public static boolean shouldLoginByPIN(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_PIN_LOGIN, false);
    }

    /**
     * Written with commit; removed by reset together with the other login flags.
     */
    public static void setLoginByPatternLock(Context context, boolean isSet) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_PATTERN_LOGIN, isSet).commit();
    }

    public static boolean shouldLoginByPatternLock(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_PATTERN_LOGIN, false);
    }

    public static void setLoginByFingerprint(Context context, boolean isSet) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_APPLICATION_FINGERPRINT_LOGIN, isSet).commit();
    }

    public static boolean shouldLoginByFingerprint(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_APPLICATION_FINGERPRINT_LOGIN, false);
    }

    /**
     * Passing null removes the key, after which getPIN returns null.
     */
    public static void savePIN(Context context, final String pin) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(PIN, pin).commit();
    }

    /**
     * Returns null both without a context and when no PIN has been saved, so callers cannot tell
     * these cases apart by the result.
     */
    public static String getPIN(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(PIN, null);
    }

    /**
     * Stores the pattern exactly as the given string; reset removes it.
     */
    public static void savePatternLock(Context context, final String patternLock) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(PATTERN_LOCK, patternLock).commit();
    }

    /**
     * Returns null both without a context and when no pattern has been saved.
     */
    public static String getPatternLock(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(PATTERN_LOCK, null);
    }

    /**
     * Both values go through one editor and one commit, so a reader never sees one updated without
     * the other; no ordering between short and long is checked.
     */
    public static void saveParkingTime(Context context, int short_time, int long_time) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putInt(PARKING_SHORT_TIME, short_time)
                .putInt(PARKING_LONG_TIME, long_time)
                .commit();
    }

    /**
     * Index 0 holds the short time and index 1 the long one; with nothing saved the result is {10,
     * 40}, and after saveParkingTime(context, 15, 60) it is {15, 60}. Returns null without a
     * context.
     */
    public static int[] getParkingTime(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return new int[] {
                sharedPreferences.getInt(PARKING_SHORT_TIME, PARKING_SHORT_TIME_MIN),
                sharedPreferences.getInt(PARKING_LONG_TIME, PARKING_LONG_TIME_MIN)
        };
    }

    public static void saveBaseUrl(Context context, final String baseUrl) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(BASE_URL, baseUrl).commit();
    }

    /**
     * Returns null both without a context and when unset.
     */
    public static String getBaseUrl(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return null;
        }
        return sharedPreferences.getString(BASE_URL, null);
    }

    public static boolean isFirstLaunch(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }

    /**
     * Passing false marks onboarding as done; passing true, or calling reset, makes isFirstLaunch
     * answer true again.
     */
    public static void setFirstLaunch(Context context, boolean isFirst) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(FIRST_LAUNCH, isFirst).commit();
    }

    /**
     * Returns the commit result, and false without a context.
     */
    public static boolean setDiagnosticsEnabled(Context context, boolean isEnabled) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.edit().putBoolean(DIAGNOSTICS_ENABLED, isEnabled).commit();
    }

    /**
     * Reads false both without a context and when unset; reset keeps this flag.
     */
    public static boolean isDiagnosticsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.getBoolean(DIAGNOSTICS_ENABLED, false);
    }

    public static void setScoringShown(Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SCORING_SHOWN, state).commit();
    }

    /**
     * Without a context this answers true, while an unset key reads as false.
     */
    public static boolean isScoringShown(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SCORING_SHOWN, false);
    }

    public static void setFastEnterDialogShown(Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(FAST_ENTER_DIALOG_SHOWN, state).commit();
    }

    /**
     * Without a context this answers true, while an unset key reads as false.
     */
    public static boolean isFastEnterDialogShown(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(FAST_ENTER_DIALOG_SHOWN, false);
    }

    public static void setWearDisabledDialogShown(Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(WEAR_DISABLED_DIALOG_SHOWN, state).commit();
    }

    /**
     * Reads true both when unset and without a context.
     */
    public static boolean isWearDisabledDialogShown(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(WEAR_DISABLED_DIALOG_SHOWN, true);
    }

    /**
     * The stored string does not match the accessor names; it backs setWidgetControlWithoutAuth
     * and isWidgetControlWithoutAuth, is also written by setFastEnter, and is not removed by
     * reset.
     */
    private static final String SETTINGS_SECURITY_WIDGET_SAFE_MODE =
            "settings_security_widget_safe_mode";

    public static void setWidgetControlWithoutAuth(Context context, boolean state) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putBoolean(SETTINGS_SECURITY_WIDGET_SAFE_MODE, state).commit();
    }

    /**
     * Without a context this answers true, while an unset key reads as false.
     */
    public static boolean isWidgetControlWithoutAuth(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);
        if (sharedPreferences == null) {
            return true;
        }
        return sharedPreferences.getBoolean(SETTINGS_SECURITY_WIDGET_SAFE_MODE, false);
    }

    private static final String SETTINGS_WIDGET_TRANSPARENCY = "settings_widget_transparency";

    /**
     * The caller supplies the fallback, which is returned both without a context and when nothing
     * is stored.
     */
    public static float getWidgetTransparency(Context context, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences preferences = getAppSharedPreferences(context);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(SETTINGS_WIDGET_TRANSPARENCY, defaultValue);
    }

    /**
     * Stores any float; no range is checked here.
     */
    public static void setWidgetTransparency(Context context, float value) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = getAppSharedPreferences(context);
        if (preferences == null) {
            return;
        }
        preferences.edit().putFloat(SETTINGS_WIDGET_TRANSPARENCY, value).commit();
    }

    /**
     * Removes every key in the file in one commit, including the PIN, pattern, base URL, map,
     * sound and widget values; afterwards each getter returns its unset fallback, for example
     * isFirstLaunch gives true and getBaseUrl gives null.
     */
    public static boolean clear(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(SettingsManager.APP_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit();
    }

    /**
     * Removes sixteen keys in one commit and keeps theme, map, sound, vibration, grouping,
     * location, stay-awake, parking, base URL, diagnostics, both dialog flags, the widget keys and
     * the watch protection key. Afterwards getBleMode returns MAIN, isFirstLaunch returns true and
     * getPIN returns null. Returns false without a context, otherwise the commit result.
     */
    public static boolean reset(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(SettingsManager.APP_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(SETTINGS_APPLICATION_BLE_W5)
                .remove(SETTINGS_APPLICATION_WEAR)
                .remove(SETTINGS_APPLICATION_FAST_ENTER)
                .remove(SETTINGS_APPLICATION_PASS_LOGIN)
                .remove(SETTINGS_APPLICATION_PIN_LOGIN)
                .remove(SETTINGS_APPLICATION_PATTERN_LOGIN)
                .remove(SETTINGS_APPLICATION_FINGERPRINT_LOGIN)
                .remove(SETTINGS_APPLICATION_STAY_DEMO)
                .remove(FIRST_LAUNCH)
                .remove(SCORING_SHOWN)
                .remove(SETTINGS_APPLICATION_UPDATE_STATUS_SHOWN)
                .remove(SETTINGS_APPLICATION_ALLOW_ACCOUNT_ACCESS)
                .remove(SETTINGS_APPLICATION_BLE)
                .remove(SETTINGS_APPLICATION_BLE_MODE)
                .remove(PIN)
                .remove(PATTERN_LOCK)
                .commit();
    }

}
