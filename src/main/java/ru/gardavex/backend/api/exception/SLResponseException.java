/*
 * Abstract SLException base for failures while handling a response; the parse and code-bearing
 * subtypes extend it, so catching it covers both kinds.
 */
package ru.gardavex.backend.api.exception;

/**
 * Событие работы с ответом
 */
public abstract class SLResponseException extends SLException {
    public SLResponseException() {
    }

    public SLResponseException(final String detailMessage) {
        super(detailMessage);
    }

    public SLResponseException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SLResponseException(final Throwable throwable) {
        super(throwable);
    }
}
