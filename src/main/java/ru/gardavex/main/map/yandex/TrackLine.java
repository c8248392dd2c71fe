/*
 * Immutable segment between two TrackPoints, with a colour value. SectionRender draws it from its
 * two endpoints, colouring it by their speed types.
 */
package ru.gardavex.main.map.yandex;

public class TrackLine {

	private final TrackPoint startPoint;
	private final TrackPoint stopPoint;
	private final int color;

	public TrackLine(final TrackPoint startPoint, final TrackPoint stopPoint, final int color) {
		this.startPoint = startPoint;
		this.stopPoint = stopPoint;
		this.color = color;
	}

	public TrackPoint getStartPoint() {
		return startPoint;
	}

	public TrackPoint getStopPoint() {
		return stopPoint;
	}

	public int getColor() {
		return color;
	}
}
