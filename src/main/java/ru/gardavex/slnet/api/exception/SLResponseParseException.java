/*
 * Concrete SLResponseException without a code, built from a message, a cause, both or neither;
 * each constructor only forwards to its parent.
 */
package ru.gardavex.slnet.api.exception;

public class SLResponseParseException extends SLResponseException {

    public SLResponseParseException() {
        super();
    }

    public SLResponseParseException(String detailMessage) {
        super(detailMessage);
    }

    public SLResponseParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SLResponseParseException(Throwable cause) {
        super(cause);
    }

}
