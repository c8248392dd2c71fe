/*
 * Generic callback that receives either a result of type T or an SLException.
 */
package ru.gardavex.slnet.api;

import ru.gardavex.slnet.api.exception.SLException;

public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(SLException exception);

}
