package ru.gardavex.id.api;

/**
 * Базовый класс для ошибок, связанных с неверным ответом от сервиса идентификации пользователей
 */
public class IDResponseException extends IDException {

    /**
     * Base of errors built from a parsed reply, as opposed to IDConnectionException.
     */
    public IDResponseException() {
        super();
    }

    public IDResponseException(String detailMessage) {
        super(detailMessage);
    }

    public IDResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDResponseException(Throwable throwable) {
        super(throwable);
    }
}
