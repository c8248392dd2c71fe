/*
 * Access error that SLIDResponseAdapter builds when an error reply's message contains "Error
 * secret"; both constructors only forward to IDAccessException.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Error secret"
 */
public class IDErrorSecretException extends IDAccessException {

    public IDErrorSecretException(String detailMessage) {
        super(detailMessage);
    }

    public IDErrorSecretException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
