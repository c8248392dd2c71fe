/*
 * Immutable Gson-mapped holder of one nullable Long, written and read under the JSON key "day".
 */
package ru.gardavex.slnet.api.device.scoring;

import com.google.gson.annotations.SerializedName;

public class DayData {
    private static final String DAY = "day";

    @SerializedName(DAY)
    private final Long day;

    public DayData(Long day) {
        this.day = day;
    }

    public Long getDay() {
        return day;

    }
}
