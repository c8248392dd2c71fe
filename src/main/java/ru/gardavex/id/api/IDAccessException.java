package ru.gardavex.id.api;

/**
 * Базовый класс для ошибок работы с сервисом идентификации из-за доступа к сервису
 */
public class IDAccessException extends IDResponseException {

    /**
     * SLIDResponseAdapter picks the subclasses by matching substrings of the error message.
     */
    public IDAccessException(String detailMessage) {
        super(detailMessage);
    }

    public IDAccessException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
