/*
 * Abstract base for exceptions that carry a numeric device error code and its text.
 * W5BaseCodeException and W5MainCodeException fill both from their own code tables.
 */
package ru.gardavex.ble.w5.api.exception;

public abstract class W5CodeException extends W5Exception {

    public abstract byte getErrorCode();

    public abstract String getDesc();

    public W5CodeException() {
        super();
    }

    public W5CodeException(String message) {
        super(message);
    }

    public W5CodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public W5CodeException(Throwable cause) {
        super(cause);
    }
}
