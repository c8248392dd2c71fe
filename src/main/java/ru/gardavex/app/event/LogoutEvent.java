package ru.gardavex.app.event;

/**
 * Posted when a user logs out
 */
public class LogoutEvent implements AppEvent {
}
