/*
 * Checked SLException subtype for failures while an API request runs; each constructor forwards
 * its message and cause unchanged and adds no fields of its own.
 */
package ru.gardavex.backend.api.exception;

/**
 * Исключение во время работы API запроса
 */
public class SLRequestException extends SLException {
    public SLRequestException() {
    }

    public SLRequestException(String detailMessage) {
        super(detailMessage);
    }

    public SLRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SLRequestException(Throwable throwable) {
        super(throwable);
    }
}
