package ru.gardavex.app.event;

/**
 * Marker interface to identify all app level events
 */
public interface AppEvent {
}
