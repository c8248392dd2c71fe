/*
 * Declares a login operation that delivers its result to a callback supplied by the caller instead
 * of returning it.
 */
package ru.gardavex.backend.api.auth;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.auth.login.LoginResponse;

public interface AsyncAuthAPI {
    void login(String userName, String password, String appVersion, Callback<LoginResponse> callback);
}
