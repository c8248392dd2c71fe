/*
 * Abstract root of the client's errors. Because it extends IOException, interceptors can throw it
 * through chain.proceed without wrapping it.
 */
package ru.gardavex.slnet.api.exception;

import java.io.IOException;

public abstract class SLException extends IOException {

    public SLException() {
        super();
    }

    public SLException(String detailMessage) {
        super(detailMessage);
    }

    public SLException(String message, Throwable cause) {
        super(message, cause);
    }

    public SLException(Throwable cause) {
        super(cause);
    }

}
