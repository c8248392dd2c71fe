/*
 * Data-free AppEvent; the class type alone carries the signal to receivers.
 */
package ru.gardavex.wear2.app.event;

public class LogoutEvent implements AppEvent {
}
