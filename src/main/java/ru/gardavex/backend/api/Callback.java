/*
 * Receives the outcome of an asynchronous request, either the parsed result or an SLException.
 */
package ru.gardavex.backend.api;

import ru.gardavex.backend.api.exception.SLException;

public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(SLException e);

}
