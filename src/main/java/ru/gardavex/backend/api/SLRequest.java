/*
 * Describes one call for an executor: GET or POST, path, JSON body, priority, and how to turn
 * response JSON into T, plus a tag and start time the executor can set and read.
 */
package ru.gardavex.backend.api;

import org.json.JSONObject;

import ru.gardavex.backend.api.exception.SLResponseException;

public interface SLRequest<T> {

    boolean isStub();

    Method getMethod();

    String getPath();

    JSONObject getBody();

    Priority getPriority();

    T parseResponse(JSONObject response) throws SLResponseException;

    void setTag(Object tag);

    Object getTag();

    void setStartTime(long startTime);

    long getStartTime();

    enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    enum Method {
        GET, POST
    }

}
