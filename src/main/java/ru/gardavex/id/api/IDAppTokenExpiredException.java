/*
 * Access error that SLIDResponseAdapter builds when an error reply's message contains
 * "Unauthorized"; both constructors only forward to IDAccessException.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Unauthorized"
 */
public class IDAppTokenExpiredException extends IDAccessException {

    public IDAppTokenExpiredException(String detailMessage) {
        super(detailMessage);
    }

    public IDAppTokenExpiredException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
