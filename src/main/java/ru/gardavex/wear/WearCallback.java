/*
 * Delivers a typed response on success, or an integer error code on failure.
 */
package ru.gardavex.wear;

public interface WearCallback<T extends WearResponse> {

  void onSuccess(T response);

  void onFailure(int errorCode);

}
