/*
 * Supplies the SDK's RxJava Scheduler, backed by one single-thread scheduled executor whose
 * threads come from a ThreadFactoryBuilder with alias "bg".
 */
package ru.gardavex.sdk.di;

import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

import ru.gardavex.core.ThreadFactoryBuilder;

import rx.Scheduler;
import rx.schedulers.Schedulers;

@dagger.Module
public class SchedulerModule {

    /**
     * Because the executor is static, it is created when the class loads and shared across module
     * instances. Work scheduled through it runs one task at a time.
     */
    public static final ScheduledExecutorService EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactoryBuilder().setAlias("bg").build());

    @Provides
    @Singleton
    public Scheduler providesScheduler() {
        // @Singleton keeps a single Scheduler wrapper per component, and every consumer of
        // Scheduler gets that one.
        return Schedulers.from(EXECUTOR);
    }
}
