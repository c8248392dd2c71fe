/*
 * Access error that SLIDResponseAdapter builds when an error reply's message contains "Invalid
 * code"; both constructors only forward to IDAccessException.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Invalid code"
 */
public class IDAppCodeInvalidException extends IDAccessException {

    public IDAppCodeInvalidException(String detailMessage) {
        super(detailMessage);
    }

    public IDAppCodeInvalidException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
