/*
 * A single track point with latitude, longitude, time, speed and a speed index, each optional. It
 * is read from and written to compact JSON keys, ordered by time for sorting, and equal to another
 * node when all five values match. A mutable Point travels with it but stays outside JSON and
 * equality.
 */
package ru.gardavex.backend.api.device.tracks.model;

import android.graphics.Point;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Node implements Comparable<Node> {

    /**
     * Wire keys: y is latitude, x is longitude, t is time in seconds, s is speed and i is the
     * speed index.
     */
    private static final String LAT = "y";
    private static final String LNG = "x";
    private static final String TS = "t";
    private static final String SPEED = "s";
    private static final String SPEED_INDEX = "i";
    protected final Double lat;
    protected final Double lng;
    protected final Date date;
    protected final Integer speed;
    protected final Integer speedIndex;
    /**
     * Transient and created fresh for every node. The copy constructors do not carry it over, and
     * it takes no part in toJSON, equals or hashCode.
     */
    protected transient Point point = new Point();

    public Node(Double lat, Double lng, Date date, Integer speed, Integer speedIndex) {
        this.lat = lat;
        this.lng = lng;
        this.date = date;
        this.speed = speed;
        this.speedIndex = speedIndex;
    }

    /**
     * Missing keys, or a null object, give null fields. t holds whole seconds, so t = 1500 becomes
     * a Date of 1,500,000 ms.
     */
    public Node(JSONObject result) throws JSONException, ParseException {
        this.lat = result != null && result.has(LAT) ? result.getDouble(LAT) : null;
        this.lng = result != null && result.has(LNG) ? result.getDouble(LNG) : null;
        this.date = result != null && result.has(TS) ? new Date(result.getLong(TS) * 1000) : null;
        this.speed = result != null && result.has(SPEED) ? result.getInt(SPEED) : null;
        this.speedIndex = result != null && result.has(SPEED_INDEX) ? result.getInt(SPEED_INDEX) : null;
    }

    public Node(Node node) {
        this.lat = node.lat;
        this.lng = node.lng;
        this.date = node.date;
        this.speed = node.speed;
        this.speedIndex = node.speedIndex;
    }

    /**
     * Copies every value but replaces the time with the given date.
     */
    public Node(Node node, Date customDate) {
        this.lat = node.lat;
        this.lng = node.lng;
        this.date = customDate;
        this.speed = node.speed;
        this.speedIndex = node.speedIndex;
    }

    /**
     * Writes only the non-null fields. Time is divided by 1000 and truncated, so 1,500,999 ms goes
     * out as t = 1500 and the milliseconds are lost on a round trip.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();
        if (lat != null) {
            result.put(LAT, lat);
        }

        if (lng != null) {
            result.put(LNG, lng);
        }

        if (date != null) {
            long ts = date.getTime() / 1000;
            result.put(TS, ts);
        }

        if (speed != null) {
            result.put(SPEED, speed);
        }

        if (speedIndex != null) {
            result.put(SPEED_INDEX, speedIndex);
        }
        return result;
    }

    /**
     * Nodes are equal when all five values match, with null matching only null. The Point is
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Node)) return false;

        Node node = (Node) o;

        if (date != null ? !date.equals(node.date) : node.date != null) return false;
        if (lat != null ? !lat.equals(node.lat) : node.lat != null) return false;
        if (lng != null ? !lng.equals(node.lng) : node.lng != null) return false;
        if (speed != null ? !speed.equals(node.speed) : node.speed != null) return false;
        if (speedIndex != null ? !speedIndex.equals(node.speedIndex) : node.speedIndex != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = lat != null ? lat.hashCode() : 0;
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (speed != null ? speed.hashCode() : 0);
        result = 31 * result + (speedIndex != null ? speedIndex.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Node{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", date=" + date +
                ", speed=" + speed +
                ", speedIndex=" + speedIndex +
                '}';
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Date getDate() {
        return date;
    }

    public Integer getSpeed() {
        return speed;
    }

    public Integer getSpeedIndex() {
        return speedIndex;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Orders by date only, so two nodes at the same time compare 0 even when their coordinates
     * differ. A null date sorts before a set one, and two null dates give 0. A null other node, or
     * one with a null date, makes this node greater (1).
     */
    @Override
    public int compareTo(Node another) {
        int result = 1;
        if (date != null && another != null && another.date != null) {
            result = 0;
            if ( date.after(another.date) ) {
                result = 1;
            } else if ( date.before(another.date)) {
                result = -1;
            }
        } else if ( date == null ) {
            result = another != null && another.date != null ? -1 : 0;
        }
        return result;
    }
}
