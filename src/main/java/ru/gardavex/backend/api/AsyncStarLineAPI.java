/*
 * Keeps one process-wide holder of asynchronous API facades, reached through getInstance(). A
 * single call to init(SLRequestExecutor) builds the auth, user, app, device and library facades
 * around that executor, and each accessor throws IllegalStateException until this has happened.
 * execute passes any request straight to the same executor and hands the outcome to the callback,
 * so facades and direct calls share one executor.
 */
package ru.gardavex.backend.api;

import ru.gardavex.backend.api.app.AsyncAppAPI;
import ru.gardavex.backend.api.app.AsyncAppAPIImpl;
import ru.gardavex.backend.api.auth.AsyncAuthAPI;
import ru.gardavex.backend.api.auth.AsyncAuthAPIImpl;
import ru.gardavex.backend.api.device.AsyncDeviceAPI;
import ru.gardavex.backend.api.device.AsyncDeviceAPIImpl;
import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.library.AsyncLibraryAPI;
import ru.gardavex.backend.api.library.AsyncLibraryAPIImpl;
import ru.gardavex.backend.api.user.AsyncUserAPI;
import ru.gardavex.backend.api.user.AsyncUserAPIImpl;

public class AsyncStarLineAPI {

    /**
     * Built from the simple class name, so the text reads "Please, initialize AsyncStarLineAPI by
     * calling init method".
     */
    private static final String ERROR_MESSAGE = "Please, initialize " + AsyncStarLineAPI.class.getSimpleName() + " by calling init method";

    /**
     * The one executor behind every facade below and behind execute; it stays null until init
     * runs.
     */
    private SLRequestExecutor connector;
    private AsyncAuthAPI authAPI;
    private AsyncUserAPI userAPI;
    private AsyncAppAPI appAPI;
    private AsyncDeviceAPI deviceAPI;
    private AsyncLibraryAPI libraryAPI;

    /**
     * Private so that the InstanceHolder constant is the only instance.
     */
    private AsyncStarLineAPI(){
    }

    /**
     * Calling this again replaces every facade, but references handed out earlier keep the
     * executor they were built with.
     */
    public void init(SLRequestExecutor connector) {
        this.connector = connector;
        authAPI = new AsyncAuthAPIImpl(connector);
        userAPI = new AsyncUserAPIImpl(connector);
        appAPI = new AsyncAppAPIImpl(connector);
        deviceAPI = new AsyncDeviceAPIImpl(connector);
        libraryAPI = new AsyncLibraryAPIImpl(connector);
    }

    public AsyncAuthAPI authAPI() {
        // A null facade here can only mean init has not run yet.
        if (authAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return authAPI;
    }

    public AsyncUserAPI userAPI() {
        if (userAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return userAPI;
    }

    public AsyncAppAPI appAPI() {
        if (appAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return appAPI;
    }

    public AsyncDeviceAPI deviceAPI() {
        if (deviceAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return deviceAPI;
    }

    public AsyncLibraryAPI libraryAPI() {
        if (libraryAPI == null) {
            throw new IllegalStateException(ERROR_MESSAGE);
        }
        return libraryAPI;
    }

    public void cancelAll() {
    }

    /**
     * Unlike the accessors this does no init check, so calling it before init dereferences a null
     * connector and throws NullPointerException.
     */
    public <T extends SLResponse> void execute(SLRequest<T> request, Callback<T> callback) {
        connector.executeAsync(request, callback);
    }

    SLRequestExecutor getConnector() {
        return connector;
    }

    public static AsyncStarLineAPI getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialization
     * guarantees INSTANCE is created once, even across threads.
     */
    private static class InstanceHolder {
        private static final AsyncStarLineAPI INSTANCE = new AsyncStarLineAPI();
    }
}
