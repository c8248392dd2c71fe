package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;

/**
 * Posted when device selection failed
 */
public class DeviceSelectFailEvent implements AppEvent {
}
