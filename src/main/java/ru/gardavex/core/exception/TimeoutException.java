package ru.gardavex.core.exception;

import java.util.concurrent.TimeUnit;

/**
 * A wait that ended without an answer: the message names who waited and for how long.
 */
public class TimeoutException extends java.util.concurrent.TimeoutException {

    public TimeoutException(String source, long timeout, TimeUnit unit) {
        super("[" + source + "] no result within " + timeout + " " + unit.name().toLowerCase());
    }
}
