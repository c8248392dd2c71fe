/*
 * Checked exception for failures in the connector; its four constructors pass the message, the
 * cause or both straight to SLException and add no state.
 */
package ru.gardavex.backend.api.exception;

/**
 * Исключение при работе с коннектором
 */
public class SLConnectorException extends SLException {
    public SLConnectorException() {
    }

    public SLConnectorException(String detailMessage) {
        super(detailMessage);
    }

    public SLConnectorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SLConnectorException(Throwable throwable) {
        super(throwable);
    }
}
