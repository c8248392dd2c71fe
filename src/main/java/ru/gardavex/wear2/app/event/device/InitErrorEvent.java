/*
 * Data-free event typed as InitEvent, which makes it an AppEvent as well.
 */
package ru.gardavex.wear2.app.event.device;

import ru.gardavex.wear2.app.event.InitEvent;

public class InitErrorEvent implements InitEvent {
}
