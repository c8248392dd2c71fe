/*
 * Blocking counterpart of the callback-based login. It builds the same login request and runs it
 * through the executor's synchronous path, returning the parsed response.
 */
package ru.gardavex.backend.api.auth;

import ru.gardavex.backend.api.auth.login.LoginRequest;
import ru.gardavex.backend.api.auth.login.LoginResponse;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;

public class AuthAPIImpl implements AuthAPI {

    private final SLRequestExecutor connector;

    public AuthAPIImpl(final SLRequestExecutor connector) {
        this.connector = connector;
    }


    @Override
    public LoginResponse login(final String userName, final String password, final String appVersion)
            throws SLException {
        final LoginRequest request = new LoginRequest(userName, password, appVersion);
        // Any SLException from the executor passes straight to the caller, since nothing here
        // catches it.
        return connector.executeSync(request);
    }
}
