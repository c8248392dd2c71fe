/*
 * Empty marker interface that each event type here implements as a common type.
 */
package ru.gardavex.wear2.app.event;

public interface AppEvent {
}
