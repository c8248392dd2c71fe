/*
 * Thrown by SLIDResponseAdapter when an error message contains "Incorrect code"; both constructors
 * only pass the message and cause up to IDResponseException.
 */
package ru.gardavex.id.api;

/**
 * Ошибка, в случае ошибочного подтверждения кода подтверждения
 */
public class IDCodeIncorrectException extends IDResponseException {

    public IDCodeIncorrectException(String detailMessage) {
        super(detailMessage);
    }

    public IDCodeIncorrectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
