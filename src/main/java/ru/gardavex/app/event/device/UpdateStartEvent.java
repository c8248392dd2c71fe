/*
 * An empty AppEvent whose type alone is the signal to listeners.
 */
package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;

public class UpdateStartEvent implements AppEvent {
}
