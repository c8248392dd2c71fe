/*
 * Immutable pairing of a map GeoPoint with a flag marking it as a parking stop. The flag stays
 * false unless set through the three-argument constructor.
 */
package ru.gardavex.main.map.yandex;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class TrackGeoPoint {

	private final GeoPoint geoPoint;

	private final boolean parking;

	/**
	 * Stores the given GeoPoint reference as is.
	 */
	public TrackGeoPoint(final GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
		this.parking = false;
	}

	public TrackGeoPoint(final double latitude, final double longitude) {
		this.geoPoint = new GeoPoint(latitude, longitude);
		this.parking = false;
	}

	public TrackGeoPoint(final double latitude, final double longitude, final boolean parking) {
		this.geoPoint = new GeoPoint(latitude, longitude);
		this.parking = parking;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	public boolean isParking() {
		return parking;
	}
}
