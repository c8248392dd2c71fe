/*
 * Holds a latitude and longitude pair and converts it to and from a 16-byte block of two 8-byte
 * doubles, latitude first. WearGetDeviceResponse uses getBytes when writing and parse when
 * reading, and parse reads at the fixed offset 21 where that response places the location.
 */
package ru.gardavex.wear;

import java.nio.ByteBuffer;

public class WearLocation {
    private static final int LONG_LENGTH = 8;

    private static final int INDEX_LAT = 0;
    private static final int INDEX_LNG = LONG_LENGTH;

    private double lat;
    private double lng;

    public WearLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Reads the same positions getBytes writes, 0 and 8, from a standalone 16-byte block.
     */
    public WearLocation(byte[] data) {
        WearPacket wearPacket = new WearPacket(data);
        this.lat = wearPacket.getDouble(INDEX_LAT, LONG_LENGTH);
        this.lng = wearPacket.getDouble(INDEX_LNG, LONG_LENGTH);
    }

    public WearLocation() {
    }

    /**
     * doubleToLongBits keeps the exact bits of each double, and ByteBuffer writes them big-endian,
     * latitude in bytes 0 to 7 and longitude in 8 to 15.
     */
    public byte[] getBytes() {
        long latAsLong = Double.doubleToLongBits(lat);
        long lngAsLong = Double.doubleToLongBits(lng);
        ByteBuffer byteBuffer = ByteBuffer.allocate(LONG_LENGTH * 2);
        byteBuffer.putLong(latAsLong);
        byteBuffer.putLong(lngAsLong);
        return byteBuffer.array();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public static WearLocation parse(WearPacket wearPacket) {
        WearLocation wearLocation = new WearLocation();
        wearLocation.lat = parseLat(wearPacket);
        wearLocation.lng = parseLng(wearPacket);
        return wearLocation;
    }

    private static double parseLat(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            // location data follows the response header and the state block
            int offset = 21;
            int count = wearPacket.length() - offset;
            if (count > 0) { return wearPacket.getDouble(offset + INDEX_LAT, LONG_LENGTH); }
        }
        // -1 is returned when the packet is null, has at most one byte or ends at or before byte
        // 21; -1 is also a valid coordinate, so the two cases read the same.
        return -1;
    }

    private static double parseLng(WearPacket wearPacket) {
        if (wearPacket != null && wearPacket.length() > 1) {
            int offset = 21;
            int count = wearPacket.length() - offset;
            if (count > 0) { return wearPacket.getDouble(offset + INDEX_LNG, LONG_LENGTH); }
        }
        return -1;
    }
}
