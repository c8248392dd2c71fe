/*
 * App event reporting a history request's result: a list of items, an SLException, or neither,
 * with each constructor leaving the unused field null.
 */
package ru.gardavex.app.event.device;

import java.util.List;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.backend.api.exception.SLException;

/**
 * Carries history items or the error of a history request
 */
public class HistoryEvent implements AppEvent {
    private final List<Object> items;
    private final SLException exception;

    public HistoryEvent() {
        items = null;
        exception = null;
    }

    public HistoryEvent(List<Object> items) {
        this.items = items;
        exception = null;
    }

    public HistoryEvent(SLException exception) {
        items = null;
        this.exception = exception;
    }

    /**
     * An empty list counts as no items, so an event built with an empty list reports false here
     * while getItems still returns that list.
     */
    public boolean hasItems() {
        return items != null && items.size() > 0;
    }
    public boolean hasException() {
        return exception != null;
    }

    public List<Object> getItems() {
        return items;
    }

    public SLException getException() {
        return exception;
    }
}
