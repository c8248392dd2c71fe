/*
 * Abstract checked root of the SL exception family, so callers can catch every subtype as one
 * type; its constructors mirror those of Exception.
 */
package ru.gardavex.backend.api.exception;

/**
 * Базовое исключение
 */
public abstract class SLException extends Exception {

    public SLException() {
    }

    public SLException(String detailMessage) {
        super(detailMessage);
    }

    public SLException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SLException(Throwable throwable) {
        super(throwable);
    }
}
