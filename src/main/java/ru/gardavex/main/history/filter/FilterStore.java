/*
 * Persists a history Filter in two private SharedPreferences files and rebuilds it on read. The
 * settings file keeps the period name and the five category flags; a Custom period's begin and end
 * go to a separate dates file, which getFilter reads only when the stored name is custom. A
 * missing flag reads as true and a missing name as today, so a first run or a cleared store yields
 * today's events of every category.
 */
package ru.gardavex.main.history.filter;

import android.content.Context;
import android.content.SharedPreferences;

public class FilterStore {

    public static final String HISTORY_FILTER_SETTINGS = "history_filter_settings";
    public static final String HISTORY_FILTER_CUSTOM_DATES = "history_filter_custom_dates";

    public static final String TIME_PERIOD = "time_period";
    public static final String PERIOD_START = "period_start";
    public static final String PERIOD_END = "period_end";
    public static final String COMMON_EVENTS = "common_events";
    public static final String ALARM_EVENTS = "alarm_events";
    public static final String SENSOR_EVENTS = "sensor_events";
    public static final String ARMING_EVENTS = "arming_events";
    public static final String CAR_SUBSYSTEMS_EVENTS = "car_subsystems_events";

    /**
     * Does nothing for a null context; the filter and its period must be non-null. The custom
     * dates go through their own editor before this one applies, so the two files are written
     * independently.
     */
    public static void saveFilter(final Context context, final Filter filter) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_FILTER_SETTINGS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(TIME_PERIOD, filter.getTimePeriod().getName());
            if (filter.getTimePeriod() instanceof Custom) {
                saveCustomDates(context, (Custom) filter.getTimePeriod());
            }
            editor.putBoolean(COMMON_EVENTS, filter.isCommonEvents());
            editor.putBoolean(ALARM_EVENTS, filter.isAlarmEvents());
            editor.putBoolean(SENSOR_EVENTS, filter.isSensorEvents());
            editor.putBoolean(ARMING_EVENTS, filter.isArmingEvents());
            editor.putBoolean(CAR_SUBSYSTEMS_EVENTS, filter.isCarSubsystemsEvents());
            // apply writes to disk asynchronously and returns at once, while the in-memory
            // preferences already hold the new values for any following read.
            editor.apply();
        }
    }

    public static Filter getFilter(final Context context) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_FILTER_SETTINGS, Context.MODE_PRIVATE);
            // Periods other than custom are rebuilt from the current clock rather than from stored
            // bounds, so a saved today filter means the day on which it is read.
            final String timePeriodName = sharedPreferences.getString(TIME_PERIOD, Today.NAME);
            final TimePeriod timePeriod;
            if (Today.NAME.equals(timePeriodName)) {
                timePeriod = new Today();
            } else if (Yesterday.NAME.equals(timePeriodName)) {
                timePeriod = new Yesterday();
            } else if (Week.NAME.equals(timePeriodName)) {
                timePeriod = new Week();
            } else if ("custom".equals(timePeriodName)) {
                // Missing begin or end values read as 0.
                timePeriod = new Custom(getCustomBeginDate(context), getCustomEndDate(context));
            } else {
                timePeriod = null;
            }
            return new Filter.Builder()
                    .setPeriod(timePeriod)
                    .setCommonEvents(sharedPreferences.getBoolean(COMMON_EVENTS, true))
                    .setAlarmEvents(sharedPreferences.getBoolean(ALARM_EVENTS, true))
                    .setSensorEvents(sharedPreferences.getBoolean(SENSOR_EVENTS, true))
                    .setArmingEvents(sharedPreferences.getBoolean(ARMING_EVENTS, true))
                    .setCarSubsystemsEvents(sharedPreferences.getBoolean(CAR_SUBSYSTEMS_EVENTS, true))
                    .build();
        }
    }

    private static void saveCustomDates(final Context context, final Custom period) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_FILTER_CUSTOM_DATES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(PERIOD_START, period.getBegin());
            editor.putLong(PERIOD_END, period.getEnd());
            editor.apply();
        }
    }

    private static long getCustomBeginDate(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_FILTER_CUSTOM_DATES, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(PERIOD_START, 0);
    }

    private static long getCustomEndDate(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_FILTER_CUSTOM_DATES, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(PERIOD_END, 0);
    }

    /**
     * Unlike the other methods this needs a non-null context. Only the settings file is emptied;
     * old custom dates stay but are ignored, since the cleared name falls back to today.
     */
    public static void clear(Context context) {
        context.getSharedPreferences(HISTORY_FILTER_SETTINGS, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

}
