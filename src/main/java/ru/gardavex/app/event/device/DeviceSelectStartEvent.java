package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;

/**
 * Posted once device selection has started
 */
public class DeviceSelectStartEvent implements AppEvent {
}
