/*
 * Thrown by SLIDResponseAdapter when an error message contains "Code not found"; both constructors
 * only forward to IDResponseException.
 */
package ru.gardavex.id.api;

/**
 * Ошибка, в случае отсутствия кода подтверждения
 */
public class IDCodeNotFoundException extends IDResponseException {

    public IDCodeNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public IDCodeNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
