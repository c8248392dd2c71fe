/*
 * Implements the callback-based login by building a login request from the three arguments. It
 * passes that request, together with the callback, to the shared request executor. The caller gets
 * the result only through that callback.
 */
package ru.gardavex.backend.api.auth;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.auth.login.LoginRequest;
import ru.gardavex.backend.api.auth.login.LoginResponse;
import ru.gardavex.backend.api.executor.SLRequestExecutor;

public class AsyncAuthAPIImpl implements AsyncAuthAPI {

    private final SLRequestExecutor connector;

    public AsyncAuthAPIImpl(final SLRequestExecutor connector) {
        this.connector = connector;
    }

    @Override
    public void login(final String userName, final String password, final String appVersion,
            final Callback<LoginResponse> callback) {
        final LoginRequest request = new LoginRequest(userName, password, appVersion);
        // Returns as soon as the executor has the request; everything after that is up to the
        // executor.
        connector.executeAsync(request, callback);
    }
}
