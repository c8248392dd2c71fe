/*
 * Wraps a list of DeviceBrief objects in an AppEvent. The list is stored by reference without
 * copying, and toString prints it through the list's own toString.
 */
package ru.gardavex.app.event.device;

import java.util.List;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;

public class DeviceBriefsEvent implements AppEvent {
	private List<DeviceBrief> deviceBriefs;

	public DeviceBriefsEvent(List<DeviceBrief> deviceBriefs) {
		this.deviceBriefs = deviceBriefs;
	}

	public List<DeviceBrief> getDeviceBriefs() {
		return deviceBriefs;
	}
	
	@Override
	public String toString() {
		return "DeviceBriefsEvent{" +
				"deviceBriefs=" + deviceBriefs +
				'}';
	}
}
