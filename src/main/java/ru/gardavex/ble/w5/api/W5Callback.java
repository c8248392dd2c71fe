/*
 * Delivers one posted request's result: its typed response, or a W5Exception failure.
 */
package ru.gardavex.ble.w5.api;

import ru.gardavex.ble.w5.api.exception.W5Exception;
import ru.gardavex.ble.w5.api.response.W5Response;

public interface W5Callback<T extends W5Response> {

    void onSuccess(T response);

    void onFailure(W5Exception exception);
}
