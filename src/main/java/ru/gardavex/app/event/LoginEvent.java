package ru.gardavex.app.event;

/**
 * Posted when a user logs in
 */
public class LoginEvent implements AppEvent {
}
