/*
 * Checks GeoUtil.distance on a real city pair, a zero-length leg and a one-degree step, then
 * Distance.add across units and the conversion from metres to meridian degrees.
 */
package ru.gardavex.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.gardavex.core.geo.Distance;
import ru.gardavex.core.geo.DistanceUnit;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.core.geo.GeoUtil;

/**
 * Distances as the track length (sum of legs, in km) and the map's precision circle use them.
 */
public class GeoUtilTest {

    private static final GeoCoordinate MOSCOW = new GeoCoordinate(55.7558, 37.6173);
    private static final GeoCoordinate ST_PETERSBURG = new GeoCoordinate(59.9343, 30.3351);

    @Test
    public void greatCircleDistance() {
        // Moscow to St Petersburg is about 633 km along the great circle, and the same point given
        // twice measures exactly zero.
        assertEquals(633.0, GeoUtil.distance(MOSCOW, ST_PETERSBURG, DistanceUnit.KILOMETER).toKilometers(), 0.5);
        assertEquals(0.0, GeoUtil.distance(MOSCOW, MOSCOW, DistanceUnit.KILOMETER).toKilometers(), 1e-9);
        // one degree of longitude on the equator
        assertEquals(111195, GeoUtil.distance(new GeoCoordinate(0, 0), new GeoCoordinate(0, 1), DistanceUnit.METER)
                .getValue(), 1.0);
    }

    @Test
    public void sumOfLegsConvertsUnits() {
        final Distance total = new Distance(0, DistanceUnit.KILOMETER);
        // add changes total itself and returns it, so the calls chain; legs in metres are
        // converted into total's kilometres, giving 1.5 + ~633.
        total.add(new Distance(1500, DistanceUnit.METER)).add(GeoUtil.distance(MOSCOW, ST_PETERSBURG, DistanceUnit.METER));
        assertEquals(1.5 + 633.0, total.toKilometers(), 1.0);
        assertEquals(DistanceUnit.KILOMETER, total.getUnit());
    }

    @Test
    public void metresToMeridianDegrees() {
        // This is the inverse of the degree length above: 111195 m is about 2π·6371 km / 360, so
        // it maps back to 1 degree.
        assertEquals(1.0, GeoUtil.toMeridianDegrees(111195), 1e-4);
        assertEquals(0.0, GeoUtil.toMeridianDegrees(0), 0);
    }
}
