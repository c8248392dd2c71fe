/*
 * Describes one track slice by its identifier and two version numbers, which Gson reads and writes
 * under the id, have_version and need_version keys; TrackData groups an array of these. Every
 * field is nullable and can be changed after construction.
 */
package ru.gardavex.slnet.api.device.tracks;

import com.google.gson.annotations.SerializedName;

public class SliceInfo {
    private static final String ID = "id";
    private static final String HAVE_VERSION = "have_version";
    private static final String NEED_VERSION = "need_version";

    /**
     * The Java field name differs from the JSON key id, so the annotation alone links the two.
     */
    @SerializedName(ID)
    private Long sliceId;
    @SerializedName(HAVE_VERSION)
    private Integer haveVersion;
    @SerializedName(NEED_VERSION)
    private Integer needVersion;

    public SliceInfo(Long sliceId,
                     Integer haveVersion,
                     Integer needVersion) {
        this.sliceId = sliceId;
        this.haveVersion = haveVersion;
        this.needVersion = needVersion;
    }

    /**
     * Lists all three fields for logging; null fields print as null.
     */
    @Override
    public String toString() {
        return "SliceInfo{" +
                "sliceId=" + sliceId +
                ", haveVersion=" + haveVersion +
                ", needVersion=" + needVersion +
                '}';
    }

    public Long getSliceId() {
        return sliceId;
    }

    public void setSliceId(Long sliceId) {
        this.sliceId = sliceId;
    }

    public Integer getHaveVersion() {
        return haveVersion;
    }

    public void setHaveVersion(Integer haveVersion) {
        this.haveVersion = haveVersion;
    }

    public Integer getNeedVersion() {
        return needVersion;
    }

    public void setNeedVersion(Integer needVersion) {
        this.needVersion = needVersion;
    }
}
