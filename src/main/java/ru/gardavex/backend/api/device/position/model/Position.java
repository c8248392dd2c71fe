/*
 * Holds one reported location built from a JSON object, keeping each of latitude, longitude,
 * precision and timestamp null when its key is missing. toJSON writes the same keys back and skips
 * nulls, so a parsed object produces the same keys it was read from. equals and hashCode compare
 * all four fields null-safely.
 */
package ru.gardavex.backend.api.device.position.model;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.util.GreenwichDateUtil;

/**
 * Позиция
 *
 */

public class Position {

    private static final String LAT = "lat";
    /**
     * The wire key is "lon" although the field is named lng; parsing and toJSON both use this
     * constant.
     */
    private static final String LNG = "lon";
    private static final String PRES = "pres";
    private static final String TS = "ts";

    private Double lat;
    private Double lng;
    private Integer precision;
    private Date date;

    /**
     * A null argument leaves every field null. A key that is present but holds a value that can't
     * be read as a number throws JSONException to the caller. A timestamp that
     * GreenwichDateUtil.parseAPIDate can't parse throws ParseException.
     */
    public Position(JSONObject result) throws JSONException, ParseException {
        if (result != null) {
            lat = result.has(LAT) ? result.getDouble(LAT) : null;
            lng = result.has(LNG) ? result.getDouble(LNG) : null;
            precision = result.has(PRES) ? result.getInt(PRES) : null;
            date = result.has(TS) ? GreenwichDateUtil.parseAPIDate(result.getString(TS)) : null;
        }
    }

    /**
     * True only when both latitude and longitude are known; precision and date play no part.
     */
    public boolean hasCoordinates() {
        return lat != null && lng != null;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();

        if (lat != null) {
            result.put(LAT, lat);
        }

        if (lng != null) {
            result.put(LNG, lng);
        }

        if (precision != null) {
            result.put(PRES, precision);
        }

        if (date != null) {
            result.put(TS, GreenwichDateUtil.formatAPIDate(date));
        }

        return result;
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

        // Double.equals compares bit patterns, so 0.0 and -0.0 differ while two NaN values match.
        if (date != null ? !date.equals(position.date) : position.date != null) return false;
        if (lat != null ? !lat.equals(position.lat) : position.lat != null) return false;
        if (lng != null ? !lng.equals(position.lng) : position.lng != null) return false;
        if (precision != null ? !precision.equals(position.precision) : position.precision != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals with the usual 31 multiplier and 0 for nulls, so
        // equal positions give equal hashes.
        int result = lat != null ? lat.hashCode() : 0;
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        result = 31 * result + (precision != null ? precision.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

    /**
     * Возвращает широту.
     *
     * @return Широта.
     */
    public Double getLat() {
        return lat;
    }

    /**
     * Возвращает долготу.
     *
     * @return Долгота.
     */
    public Double getLng() {
        return lng;
    }

    /**
     * Возвращает точность.
     *
     * @return Точность.
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * Возвращает дату.
     *
     * @return Дата.
     */
    public Date getDate() {
        return date;
    }

}
