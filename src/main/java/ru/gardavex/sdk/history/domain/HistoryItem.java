/*
 * Holds one display row of history: when the event happened, its description text, its type and
 * its group. All four are public mutable fields with plain getters.
 */
package ru.gardavex.sdk.history.domain;

import java.util.Date;

/**
 * Main app item for history data
 */
public class HistoryItem {
    /**
     * Group ids with the same values the interactor uses to match events against the Filter flags.
     */
    public static final int GROUP_COMMON_EVENTS = 1;
    public static final int GROUP_SENSOR_EVENTS = 2;
    public static final int GROUP_ALARM_EVENTS = 3;
    public static final int GROUP_ARMING_EVENTS = 4;
    public static final int GROUP_CAR_SUBSYSTEMS_EVENTS = 5;

    public Date time;
    public String description;
    public int type;
    public int groupId;

    public Date getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "HistoryItem{" +
                "time='" + time + '\'' +
                ", description='" + description + '\'' +
                ", type=" + type + '\'' +
                ", groupId=" + groupId +
                '}';
    }
}
