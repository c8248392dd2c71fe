/*
 * An UnsupportedOperationException subtype whose four constructors pass message and cause straight
 * to the parent, so callers can catch it apart from the base type.
 */
package ru.gardavex.slnet.api.demo;

public class DemoUnsupportedOperationException extends UnsupportedOperationException {

    public DemoUnsupportedOperationException() {
    }

    public DemoUnsupportedOperationException(String detailMessage) {
        super(detailMessage);
    }

    public DemoUnsupportedOperationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DemoUnsupportedOperationException(Throwable throwable) {
        super(throwable);
    }
}
