/*
 * Holds a date range, a list of slices under the have_slices key and a diff mode string, all
 * mapped by Gson. Every field is final and set once in the constructor, and the getters return the
 * stored references.
 */
package ru.gardavex.slnet.api.device.tracks;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import ru.gardavex.slnet.model.track.Slice;

public class SlicesData {
    private static final String BEGIN_DATE = "begin_date";
    private static final String END_DATE = "end_date";
    private static final String HAVE_SLICES = "have_slices";
    private static final String DIFF_MODE = "diff_mode";

    @SerializedName(BEGIN_DATE)
    private final Date beginDate;
    @SerializedName(END_DATE)
    private final Date endDate;
    @SerializedName(HAVE_SLICES)
    private final List<Slice> slices;
    @SerializedName(DIFF_MODE)
    private final String diffMode;

    public SlicesData(Date beginDate, Date endDate, List<Slice> slices) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.slices = slices;
        // Objects built with this constructor always carry a null diffMode.
        this.diffMode = null;
    }

    @Override
    public String toString() {
        return "SlicesData{" +
                "beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", slices=" + slices +
                ", diffMode='" + diffMode + '\'' +
                '}';
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Returns the list that was passed in, not a copy.
     */
    public List<Slice> getSlices() {
        return slices;
    }

    public String getDiffMode() {
        return diffMode;
    }
}
