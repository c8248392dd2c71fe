package ru.gardavex.core.exception;

import java.util.concurrent.TimeUnit;

/**
 * A wait that ended without an answer: who waited and for how long.
 */
public class TimeoutException extends java.util.concurrent.TimeoutException {

    private final String source;
    private final long timeout;
    private final TimeUnit unit;

    public TimeoutException(String source, long timeout, TimeUnit unit) {
        super("[" + source + "] no result within " + timeout + " " + unit.name().toLowerCase());
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
    }

    public String getSource() {
        return source;
    }

    public long getTimeout() {
        return timeout;
    }

    public TimeUnit getUnit() {
        return unit;
    }
}
