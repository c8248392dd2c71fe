/*
 * Holds a device's reported location from JSON: latitude, longitude, a precision value and a
 * timestamp. Callers check hasCoordinates before using the two coordinates. copy, equals and
 * hashCode all cover the same four fields.
 */
package ru.gardavex.slnet.model.devicedeprecated;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Position {

    /**
     * The longitude field is bound to the key "lon", the precision field to "pres" and the date
     * field to "ts".
     */
    private static final String LAT = "lat";
    private static final String LNG = "lon";
    private static final String PRES = "pres";
    private static final String TS = "ts";

    @SerializedName(LAT)
    private Double lat;

    @SerializedName(LNG)
    private Double lng;

    @SerializedName(PRES)
    private Integer precision;

    @SerializedName(TS)
    private Date date;

    /**
     * Requires both coordinates to be present. Precision and date are not checked, so a position
     * can pass with no timestamp.
     */
    public boolean hasCoordinates() {
        return lat != null && lng != null;
    }

    /**
     * The copy refers to the same Date object as the original, so mutating the date through one
     * changes it in both.
     */
    public Position copy() {
        Position copy = new Position();
        copy.lat = lat;
        copy.lng = lng;
        copy.precision = precision;
        copy.date = date;
        return copy;
    }

    @Override
    public String toString() {
        return "Position{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", precision=" + precision +
                ", date=" + date +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Position)) return false;

        Position position = (Position) o;

        // The date is compared first, but equality still requires all four fields to match, null
        // matching null.
        if (date != null ? !date.equals(position.date) : position.date != null) return false;
        if (lat != null ? !lat.equals(position.lat) : position.lat != null) return false;
        if (lng != null ? !lng.equals(position.lng) : position.lng != null) return false;
        if (precision != null ? !precision.equals(position.precision) : position.precision != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, in declaration order, with 0 for each null; a
        // position with all fields null hashes to 0.
        int result = lat != null ? lat.hashCode() : 0;
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        result = 31 * result + (precision != null ? precision.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Integer getPrecision() {
        return precision;
    }

    public Date getDate() {
        return date;
    }
}
