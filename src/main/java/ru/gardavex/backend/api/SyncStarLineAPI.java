/*
 * Keeps one process-wide holder of blocking API facades, reached through getInstance().
 * init(SLRequestExecutor) builds the auth, user, app, device and library facades around that
 * executor, and each accessor throws IllegalStateException until it has run. The two execute
 * overloads pass any request to the same executor's executeSync and return the parsed response to
 * the caller, and errors surface as SLException.
 */
package ru.gardavex.backend.api;

import ru.gardavex.backend.api.app.AppAPI;
import ru.gardavex.backend.api.app.AppAPIImpl;
import ru.gardavex.backend.api.auth.AuthAPI;
import ru.gardavex.backend.api.auth.AuthAPIImpl;
import ru.gardavex.backend.api.device.DeviceAPI;
import ru.gardavex.backend.api.device.DeviceAPIImpl;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.library.LibraryAPI;
import ru.gardavex.backend.api.library.LibraryAPIImpl;
import ru.gardavex.backend.api.user.UserAPI;
import ru.gardavex.backend.api.user.UserAPIImpl;

public final class SyncStarLineAPI {

    /**
     * Built from the simple class name, so the text reads "Please, initialize SyncStarLineAPI by
     * calling init method".
     */
    private static final String ERROR_MESSAGE = "Please, initialize " + SyncStarLineAPI.class.getSimpleName() + " by calling init method";

    /**
     * The one executor behind every facade and both execute overloads; it stays null until init
     * runs.
     */
    private SLRequestExecutor connector;
    private AuthAPI authAPI;
    private UserAPI userAPI;
    private AppAPI appAPI;
    private DeviceAPI deviceAPI;
    private LibraryAPI libraryAPI;

    private SyncStarLineAPI() {
    }

    /**
     * A repeat call replaces every facade, but references returned earlier keep their old
     * executor.
     */
    public void init(SLRequestExecutor connector) {
        this.connector = connector;
        authAPI = new AuthAPIImpl(connector);
        userAPI = new UserAPIImpl(connector);
        appAPI = new AppAPIImpl(connector);
        deviceAPI = new DeviceAPIImpl(connector);
        libraryAPI = new LibraryAPIImpl(connector);
    }

    public AuthAPI authAPI() {
        // A null facade here can only mean init has not run yet.
        if (authAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return authAPI;
    }

    public UserAPI userAPI() {
        if (userAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return userAPI;
    }

    public AppAPI appAPI() {
        if (appAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return appAPI;
    }

    public DeviceAPI deviceAPI() {
        if (deviceAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return deviceAPI;
    }

    public LibraryAPI libraryAPI() {
        if (libraryAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return libraryAPI;
    }

    /**
     * The response is the return value, so the calling thread waits for it; with no init check, a
     * call before init throws NullPointerException on the null connector.
     */
    public <T extends SLResponse> T execute(SLRequest<T> request) throws SLException {
        return connector.executeSync(request);
    }

    /**
     * Same as above, but the timeout in milliseconds is passed through to the executor.
     */
    public <T extends SLResponse> T execute(SLRequest<T> request, long timeoutMs) throws SLException {
        return connector.executeSync(request, timeoutMs);
    }

    SLRequestExecutor getConnector() {
        return connector;
    }

    public static SyncStarLineAPI getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Lazy holder: the class loads on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once, thread-safely.
     */
    private static class InstanceHolder {
        private static final SyncStarLineAPI INSTANCE = new SyncStarLineAPI();
    }
}
