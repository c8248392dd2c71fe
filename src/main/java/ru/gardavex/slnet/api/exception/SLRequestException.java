/*
 * A concrete SLException built from a message, a cause, both or neither, each passed unchanged to
 * the base constructors.
 */
package ru.gardavex.slnet.api.exception;

public class SLRequestException extends SLException {

    public SLRequestException() {
        super();
    }

    public SLRequestException(String detailMessage) {
        super(detailMessage);
    }

    public SLRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public SLRequestException(Throwable cause) {
        super(cause);
    }

}
