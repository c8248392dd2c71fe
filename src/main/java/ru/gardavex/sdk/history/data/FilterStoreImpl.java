/*
 * Saves and restores each device's history Filter in one private SharedPreferences file. Keys are
 * built from the device id, an underscore and a field name; for example, device 42's alarm flag is
 * stored as 42_alarm_events. getFilter rebuilds the period from its stored name and reads each
 * event-group flag, defaulting to true. saveFilter writes the same keys, and clear empties the
 * file, so every device falls back to the default filter.
 */
package ru.gardavex.sdk.history.data;

import android.content.Context;
import android.content.SharedPreferences;

import ru.gardavex.sdk.history.domain.Custom;
import ru.gardavex.sdk.history.domain.Filter;
import ru.gardavex.sdk.history.domain.TimePeriod;
import ru.gardavex.sdk.history.domain.Today;
import ru.gardavex.sdk.history.domain.Week;
import ru.gardavex.sdk.history.domain.Yesterday;

/**
 * Keeps the filters in SharedPreferences, one set of keys per device. The period is stored by name
 * and its bounds are recomputed on load, except Custom, whose bounds are stored too.
 */
public class FilterStoreImpl implements FilterStore {

    /**
     * Name of the preferences file. Renaming it leaves earlier saved filters unread.
     */
    public static final String HISTORY_FILTER_SETTINGS = "history_filter_settings";

    /**
     * Key suffixes. Changing one makes the value already stored under the old key unreachable.
     */
    public static final String TIME_PERIOD = "time_period";
    public static final String PERIOD_START = "period_start";
    public static final String PERIOD_END = "period_end";
    public static final String COMMON_EVENTS = "common_events";
    public static final String ALARM_EVENTS = "alarm_events";
    public static final String SENSOR_EVENTS = "sensor_events";
    public static final String ARMING_EVENTS = "arming_events";
    public static final String CAR_SUBSYSTEMS_EVENTS = "car_subsystems_events";

    private final Context context;

    public FilterStoreImpl(Context context) {
        // Keeps the application context so the store does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Filter getFilter(Long deviceId) {
        final SharedPreferences prefs = prefs();
        final String timePeriodName = prefs.getString(key(deviceId, TIME_PERIOD), null);
        // With no stored period name, the stored flags are not read and the builder's default
        // filter is returned.
        if (timePeriodName == null) {
            return new Filter.Builder().buildDefault();
        }

        final TimePeriod timePeriod;
        if (Yesterday.NAME.equals(timePeriodName)) {
            timePeriod = new Yesterday();
        } else if (Week.NAME.equals(timePeriodName)) {
            timePeriod = new Week();
        } else if (Custom.NAME.equals(timePeriodName)) {
            // A missing bound reads as 0.
            timePeriod = new Custom(prefs.getLong(key(deviceId, PERIOD_START), 0),
                    prefs.getLong(key(deviceId, PERIOD_END), 0));
        } else {
            // Any other stored name, including Today's, falls back to Today.
            timePeriod = new Today();
        }

        return new Filter.Builder()
                .setPeriod(timePeriod)
                .setCommonEvents(prefs.getBoolean(key(deviceId, COMMON_EVENTS), true))
                .setAlarmEvents(prefs.getBoolean(key(deviceId, ALARM_EVENTS), true))
                .setSensorEvents(prefs.getBoolean(key(deviceId, SENSOR_EVENTS), true))
                .setArmingEvents(prefs.getBoolean(key(deviceId, ARMING_EVENTS), true))
                .setCarSubsystemsEvents(prefs.getBoolean(key(deviceId, CAR_SUBSYSTEMS_EVENTS), true))
                .build();
    }

    @Override
    public void saveFilter(Long deviceId, Filter filter) {
        final SharedPreferences.Editor editor = prefs().edit();
        final TimePeriod timePeriod = filter.getTimePeriod();
        // With a null period, the period keys already stored are left as they are.
        if (timePeriod != null) {
            editor.putString(key(deviceId, TIME_PERIOD), timePeriod.getName());
            // Only Custom writes bounds. Bounds left from an earlier Custom are read only while
            // the stored name is Custom.
            if (timePeriod instanceof Custom) {
                editor.putLong(key(deviceId, PERIOD_START), timePeriod.getBegin());
                editor.putLong(key(deviceId, PERIOD_END), timePeriod.getEnd());
            }
        }
        editor.putBoolean(key(deviceId, COMMON_EVENTS), filter.isCommonEvents());
        editor.putBoolean(key(deviceId, ALARM_EVENTS), filter.isAlarmEvents());
        editor.putBoolean(key(deviceId, SENSOR_EVENTS), filter.isSensorEvents());
        editor.putBoolean(key(deviceId, ARMING_EVENTS), filter.isArmingEvents());
        editor.putBoolean(key(deviceId, CAR_SUBSYSTEMS_EVENTS), filter.isCarSubsystemsEvents());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getFilter sees the new values.
        editor.apply();
    }

    @Override
    public void clear() {
        // Removes the keys of every device, since all devices share this file.
        prefs().edit().clear().apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(HISTORY_FILTER_SETTINGS, Context.MODE_PRIVATE);
    }

    private static String key(Long deviceId, String name) {
        // A null deviceId concatenates as "null", for example "null_time_period".
        return deviceId + "_" + name;
    }
}
