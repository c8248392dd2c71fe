/*
 * Wraps one process-wide single-thread ExecutorService, so Runnables passed to execute run one at
 * a time in submission order; the holder creates it on the first getInstance call.
 */
package ru.gardavex.app;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutor implements Executor {

    private final ExecutorService executor;

    public static SingleThreadExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SingleThreadExecutor() {
        // If a task throws, a fresh worker replaces the thread and later tasks still run.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public final void execute(Runnable command) {
        executor.execute(command);
    }

    private static class InstanceHolder {

        private static final SingleThreadExecutor INSTANCE = new SingleThreadExecutor();

    }
}
