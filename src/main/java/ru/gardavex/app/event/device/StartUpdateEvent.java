/*
 * Marker app event with no data; its type alone is the signal.
 */
package ru.gardavex.app.event.device;

import ru.gardavex.app.event.AppEvent;

public class StartUpdateEvent implements AppEvent {

    public StartUpdateEvent(){

    }
}
