package ru.gardavex.log;

/**
 * Receives the errors passed to {@link SLog#report(Throwable)}, e.g. a crash reporter.
 */
public interface Reporter {
    void report(Throwable e);
}
