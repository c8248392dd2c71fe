/*
 * Carries a device's position as an app event. The position is set once in the constructor, has no
 * setter, and may be null.
 */
package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.backend.api.device.position.model.Position;

/**
 * App event wrapping the device's new position.
 */
public class DevicePositionEvent implements AppEvent {
	private Position position;

	public DevicePositionEvent(Position position) {
		this.position = position;
	}

	public Position getPosition() {
		return position;
	}

	@Override
	public String toString() {
		return "DevicePositionEvent{" +
				"position=" + position +
				'}';
	}
}
