/*
 * Static entry point: init builds one SLRequestExecutorProxy and gives it to both the sync and
 * async singletons, which sync() and async() then return.
 */
package ru.gardavex.backend.api;

import android.content.Context;

import ru.gardavex.backend.api.executor.SLRequestExecutor;
import ru.gardavex.backend.api.executor.SLRequestExecutorProxy;

public class StarLineAPI {

    private static SLRequestExecutor executor;

    public static void init(Context context, String host, boolean debug) {
        // On re-init the previous executor is stopped before the new one is built; facades
        // obtained earlier still hold the stopped one.
        if (executor != null) {
            executor.stop();
            executor = null;
        }
        executor = new SLRequestExecutorProxy(context, host, debug);
        sync().init(executor);
        async().init(executor);
    }

    public static SyncStarLineAPI sync() {
        return SyncStarLineAPI.getInstance();
    }

    public static AsyncStarLineAPI async() {
        return AsyncStarLineAPI.getInstance();
    }

    /**
     * Before the first init there is no executor, and the call does nothing.
     */
    public static void cancelAll(Object tag) {
        if (executor != null) {
            executor.cancelAll(tag);
        }
    }
}
