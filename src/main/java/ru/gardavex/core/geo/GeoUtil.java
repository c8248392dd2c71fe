package ru.gardavex.core.geo;

/**
 * Distances on the Earth taken as a sphere of mean radius 6371 km.
 */
public final class GeoUtil {

    /** Mean Earth radius, metres. */
    public static final double EARTH_RADIUS_M = 6371000.0;

    /** Length of one degree along a meridian, metres (about 111.2 km). */
    public static final double METERS_PER_DEGREE = Math.PI * EARTH_RADIUS_M / 180.0;

    private GeoUtil() {
    }

    /**
     * Great-circle (haversine) distance between two points, in the given unit.
     */
    public static Distance distance(GeoCoordinate from, GeoCoordinate to, DistanceUnit unit) {
        final double lat1 = Math.toRadians(from.getLatitude());
        final double lat2 = Math.toRadians(to.getLatitude());
        final double dLat = lat2 - lat1;
        final double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return new Distance(unit.fromMeters(EARTH_RADIUS_M * c), unit);
    }

    /**
     * Metres along a meridian as degrees of latitude, e.g. a location precision to a circle radius.
     */
    public static double toMeridianDegrees(double meters) {
        return meters / METERS_PER_DEGREE;
    }
}
