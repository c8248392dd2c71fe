package ru.gardavex.app.event;

/**
 * Posted when an SMS code has been received
 */
public class SmsCodeReceivedEvent implements AppEvent {
}
