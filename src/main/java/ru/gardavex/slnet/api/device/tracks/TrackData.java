/*
 * Wraps an array of SliceInfo entries under the slices JSON key; the varargs constructor accepts
 * either separate entries or a ready array.
 */
package ru.gardavex.slnet.api.device.tracks;

import com.google.gson.annotations.SerializedName;

public class TrackData {
    private static final String SLICES = "slices";

    @SerializedName(SLICES)
    private SliceInfo[] slices;

    public TrackData(SliceInfo... slices) {
        this.slices = slices;
    }

    public SliceInfo[] getSlices() {
        return slices;
    }

    public void setSlices(SliceInfo[] slices) {
        this.slices = slices;
    }
}
