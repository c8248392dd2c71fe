/*
 * Abstract layer under SLException that groups the code-based and parse error subtypes, so one
 * catch clause can handle either kind.
 */
package ru.gardavex.slnet.api.exception;

public abstract class SLResponseException extends SLException {

    public SLResponseException() {
        super();
    }

    public SLResponseException(String detailMessage) {
        super(detailMessage);
    }

    public SLResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SLResponseException(Throwable cause) {
        super(cause);
    }

}
