/*
 * Callback for one asynchronous result, either a value or an integer error code.
 */
package ru.gardavex.ble.w5;

public interface W5Result<T> {
    int RESULT_OK = 1;
    int RESULT_ERROR = 0;

    void onSuccess(T result);

    void onError(int errorCode);
}
