/*
 * Access error that SLIDResponseAdapter builds when an error reply's message contains "App not
 * found"; both constructors only forward to IDAccessException.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "App not found"
 */
public class IDAppNotFoundException extends IDAccessException {

    public IDAppNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public IDAppNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
