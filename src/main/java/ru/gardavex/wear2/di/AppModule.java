/*
 * Dagger module binding app-wide objects from the one Application it is given: Context and
 * Application both return that instance, the UI Scheduler is the Android main thread, and a new
 * WearableAPIManagerImpl is created. Every binding is @AppScope, so a component caches a single
 * result.
 */
package ru.gardavex.wear2.di;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import ru.gardavex.sdk.UnauthorizedHandler;
import ru.gardavex.wear2.auth.WearableAPIManager;
import ru.gardavex.wear2.auth.WearableAPIManagerImpl;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

@dagger.Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @AppScope
    public Context providesContext() {
        return application;
    }

    @Provides
    @AppScope
    public Scheduler providesUIScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Provides
    @AppScope
    public UnauthorizedHandler provideUnauthorizedHandler() {
        // Casts the Application itself; throws ClassCastException when it does not implement
        // UnauthorizedHandler.
        return (UnauthorizedHandler) application;
    }


    @Provides
    @AppScope
    public Application providesApplication() {
        return application;
    }

    @Provides
    @AppScope
    public WearableAPIManager provideWearableAPIManager() {
        return new WearableAPIManagerImpl();
    }
}
