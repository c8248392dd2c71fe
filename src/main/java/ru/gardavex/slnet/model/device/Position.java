/*
 * A device's last fix, filled from the JSON fields y, x, ts, r and sat_qty, copied field by field,
 * compared on all five fields and carried between Android components as a Parcelable. Every field
 * is a boxed type, so a value missing from the JSON stays null instead of becoming 0.
 * hasCoordinates tells whether a usable point is present.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Last known place of a device: latitude y and longitude x in degrees, the time ts in seconds, the
 * precision radius r in metres and the number of satellites.
 */
public class Position implements Parcelable {

    @SerializedName("y")
    @Expose
    private Double lat;

    @SerializedName("x")
    @Expose
    private Double lng;

    @SerializedName("ts")
    @Expose
    private Long ts;

    @SerializedName("r")
    @Expose
    private Integer radius;

    @SerializedName("sat_qty")
    @Expose
    private Integer satelliteCount;

    public Position() {
    }

    /**
     * A field-by-field copy is enough, because all five fields are immutable boxed values and the
     * copy shares nothing that can change.
     */
    public Position copy() {
        Position copy = new Position();
        copy.lat = lat;
        copy.lng = lng;
        copy.ts = ts;
        copy.radius = radius;
        copy.satelliteCount = satelliteCount;
        return copy;
    }

    /**
     * True only when both lat and lng are set; a position with one of them, or with just a
     * timestamp, is no usable point.
     */
    public boolean hasCoordinates() {
        return lat != null && lng != null;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Long getTs() {
        return ts;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(Integer satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    @Override
    public String toString() {
        return "Position{lat=" + lat + ", lng=" + lng + ", ts=" + ts + ", radius=" + radius
                + ", satelliteCount=" + satelliteCount + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Position)) {
            return false;
        }
        Position position = (Position) o;
        // Each field counts as equal when both are null or equals() holds. For Double, equals()
        // compares bits, so 0.0 and -0.0 differ while NaN equals NaN.
        if (lat != null ? !lat.equals(position.lat) : position.lat != null) return false;
        if (lng != null ? !lng.equals(position.lng) : position.lng != null) return false;
        if (ts != null ? !ts.equals(position.ts) : position.ts != null) return false;
        if (radius != null ? !radius.equals(position.radius) : position.radius != null) return false;
        return satelliteCount != null ? satelliteCount.equals(position.satelliteCount) : position.satelliteCount == null;
    }

    @Override
    public int hashCode() {
        // The hash mixes the same five fields in the same order with factor 31, each null adding
        // 0, so equal positions give equal hashes.
        int result = lat != null ? lat.hashCode() : 0;
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        result = 31 * result + (ts != null ? ts.hashCode() : 0);
        result = 31 * result + (radius != null ? radius.hashCode() : 0);
        result = 31 * result + (satelliteCount != null ? satelliteCount.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each value, so nulls survive the round trip. The
        // Parcel constructor must read the five values in this same order.
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
        dest.writeValue(this.ts);
        dest.writeValue(this.radius);
        dest.writeValue(this.satelliteCount);
    }

    protected Position(Parcel in) {
        // readValue returns the boxed object, or null when a null was written.
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
        this.ts = (Long) in.readValue(Long.class.getClassLoader());
        this.radius = (Integer) in.readValue(Integer.class.getClassLoader());
        this.satelliteCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel source) {
            return new Position(source);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
