/*
 * Wraps a single DeviceState in an AppEvent, stored as given. toString embeds the state's own
 * toString so the event can be logged readably.
 */
package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.backend.api.device.state.model.DeviceState;

public class DeviceStateEvent implements AppEvent {
	private DeviceState deviceState;

	public DeviceStateEvent(DeviceState deviceState) {
		this.deviceState = deviceState;
	}

	public DeviceState getDeviceState() {
		return deviceState;
	}

	@Override
	public String toString() {
		return "DeviceStateEvent{" +
				"deviceState=" + deviceState +
				'}';
	}
}
