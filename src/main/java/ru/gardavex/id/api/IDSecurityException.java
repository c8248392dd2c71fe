package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Invalid user token"
 */
public class IDSecurityException extends IDAccessException {

    /**
     * Built when the error message contains "Invalid user token".
     */
    public IDSecurityException(String detailMessage) {
        super(detailMessage);
    }

    public IDSecurityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
