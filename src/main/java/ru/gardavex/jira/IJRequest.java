/*
 * Holds the shared request timeout: one second in milliseconds, cast to int and multiplied by
 * thirty, giving 30000 ms.
 */
package ru.gardavex.jira;

import android.text.format.DateUtils;

public interface IJRequest<T> {
    static final int TIMEOUT_MS = (int) DateUtils.SECOND_IN_MILLIS * 30;
}
