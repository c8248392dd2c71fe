/*
 * Access error that SLIDResponseAdapter builds when an error reply's message contains "Token
 * missed"; both constructors only forward to IDAccessException.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Token missed"
 */
public class IDAppTokenMissedException extends IDAccessException {

    public IDAppTokenMissedException(String detailMessage) {
        super(detailMessage);
    }

    public IDAppTokenMissedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
