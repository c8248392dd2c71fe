package ru.gardavex.app;

/**
 * Wraps an error that is reported but does not stop the app.
 */
public class NonFatalException extends Exception {

    public NonFatalException(Throwable cause) {
        super(cause);
    }
}
