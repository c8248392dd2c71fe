/*
 * A failure reaching the identification service rather than a bad reply. It extends IDException
 * directly, so a catch of IDResponseException does not catch it; the constructors only forward.
 */
package ru.gardavex.id.api;

/**
 * Общая ошибка, связанная с работой с сервисом идентификации
 */
public class IDConnectionException extends IDException {

    public IDConnectionException() {
        super();
    }

    public IDConnectionException(String detailMessage) {
        super(detailMessage);
    }

    public IDConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDConnectionException(Throwable throwable) {
        super(throwable);
    }
}
