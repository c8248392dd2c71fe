package ru.gardavex.slnet.api.v2.device.events;

import com.google.gson.annotations.SerializedName;

/**
 * The time range of an events request, both ends in seconds and included.
 */
public class Period {

    @SerializedName("begin")
    private Integer begin;

    @SerializedName("end")
    private Integer end;

    public Period(Integer begin, Integer end) {
        this.begin = begin;
        this.end = end;
    }

    public Integer getBegin() {
        return begin;
    }

    public Integer getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "Period{begin=" + begin + ", end=" + end + '}';
    }
}
