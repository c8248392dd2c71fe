/*
 * An AppEvent that carries no data, so its type alone is the signal.
 */
package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;

public class DeviceLoadingEvent implements AppEvent {
	public DeviceLoadingEvent() {}
}
