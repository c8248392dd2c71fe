/*
 * Declares a blocking login call that returns the parsed login result or throws on failure.
 */
package ru.gardavex.backend.api.auth;

import ru.gardavex.backend.api.auth.login.LoginResponse;
import ru.gardavex.backend.api.exception.SLException;

public interface AuthAPI {
    LoginResponse login(String userName, String password, String appVersion) throws SLException;
}
