/*
 * Concrete SLResponseException for a response that could not be parsed; like its siblings it only
 * forwards message and cause, so the type itself carries the meaning.
 */
package ru.gardavex.backend.api.exception;

/**
 * Событие ошибка парсинга ответа
 */
public class SLResponseParseException extends SLResponseException {

    public SLResponseParseException() {
    }

    public SLResponseParseException(final String detailMessage) {
        super(detailMessage);
    }

    public SLResponseParseException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SLResponseParseException(final Throwable throwable) {
        super(throwable);
    }
}
