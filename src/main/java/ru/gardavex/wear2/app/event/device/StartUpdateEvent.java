/*
 * Data-free AppEvent; the class type alone carries the signal to receivers.
 */
package ru.gardavex.wear2.app.event.device;

import ru.gardavex.wear2.app.event.AppEvent;

public class StartUpdateEvent implements AppEvent {
}
