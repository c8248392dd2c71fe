/*
 * Immutable Gson-mapped request body for driving history: a begin and end timestamp pair plus a
 * grouping keyword. The public factories forMonth and forDay fix the keyword to "month" or "day",
 * the same strings GetDrivingHistoryResponse tests in isMonthInterval and isDayInterval.
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

public class DrivingHistoryData {
    private static final String GROUP_INTERVAL = "group_interval";
    private static final String BEGIN = "begin";
    private static final String END = "end";

    private static final String INTERVAL_MONTH = "month";
    private static final String INTERVAL_DAY = "day";

    @SerializedName(GROUP_INTERVAL)
    private final String groupInterval;

    @SerializedName(BEGIN)
    private final Long begin;

    @SerializedName(END)
    private final Long end;

    /**
     * Protected, so code outside the package gets instances only through the factories, while
     * same-package code and subclasses can pass any keyword.
     */
    protected DrivingHistoryData(Long begin, Long end, String groupInterval) {
        this.begin = begin;
        this.end = end;
        this.groupInterval = groupInterval;
    }

    public static DrivingHistoryData forMonth(Long begin, Long end) {
        return new DrivingHistoryData(begin, end, INTERVAL_MONTH);
    }

    public static DrivingHistoryData forDay(Long begin, Long end) {
        return new DrivingHistoryData(begin, end, INTERVAL_DAY);
    }

    public Long getBegin() {
        return begin;
    }

    public Long getEnd() {
        return end;
    }

    public String getGroupInterval() {
        return groupInterval;
    }
}
