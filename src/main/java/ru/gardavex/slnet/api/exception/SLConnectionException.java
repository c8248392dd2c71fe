/*
 * Signals a transport failure; ErrorInterceptor wraps any plain IOException from the chain in it
 * and keeps the original as its cause.
 */
package ru.gardavex.slnet.api.exception;

public class SLConnectionException extends SLException {

    public SLConnectionException() {
        super();
    }

    public SLConnectionException(String detailMessage) {
        super(detailMessage);
    }

    public SLConnectionException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public SLConnectionException(Throwable cause) {
        super(cause);
    }

}
