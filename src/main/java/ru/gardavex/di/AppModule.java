/*
 * Builds the Android-side bindings of the app graph from one Application instance: the context,
 * the main-thread scheduler, the unauthorized handler, and several stores and managers constructed
 * around that application. Every provider is AppScope, so each object is created at most once per
 * AppComponent.
 */
package ru.gardavex.di;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import ru.gardavex.app.AccessManager;
import ru.gardavex.app.AccessManagerImpl;
import ru.gardavex.app.AppDataProviderImpl;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.app.widget.services.WidgetsManagerImpl;
import ru.gardavex.phones.PhonesStore;
import ru.gardavex.phones.PhonesStoreImpl;
import ru.gardavex.sdk.AppDataProvider;
import ru.gardavex.sdk.UnauthorizedHandler;
import ru.gardavex.sdk.sound.SoundPlayer;
import ru.gardavex.sound.SoundPlayerImpl;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

@dagger.Module
public class AppModule {

    /**
     * Every provider reads this field; it is set once in the constructor and never replaced.
     */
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

    /**
     * Casts the application itself, so the Application passed in must implement
     * UnauthorizedHandler. If it doesn't, the first request for this binding throws
     * ClassCastException.
     */
    @Provides
    @AppScope
    public UnauthorizedHandler provideUnauthorizedHandler() {
        return (UnauthorizedHandler) application;
    }

    /**
     * Hands out the same object as providesContext, bound under the Application type.
     */
    @Provides
    @AppScope
    public Application providesApplication() {
        return application;
    }

    /**
     * The SoundPlayerImpl created here is a different object from the one DIContext passes to
     * SdkManager.init.
     */
    @Provides
    @AppScope
    public SoundPlayer providesSoundPlayer() {
        return new SoundPlayerImpl(application);
    }
    @Provides
    @AppScope
    public AppDataProvider provideAppDataProvider() {
        return new AppDataProviderImpl(application);
    }

    @Provides
    @AppScope
    public PhonesStore providePhonesStore() {
        return new PhonesStoreImpl(application);
    }

    @Provides
    @AppScope
    public WidgetsManager providesWidgetManager() {
        return new WidgetsManagerImpl(application);
    }

    @Provides
    @AppScope
    public AccessManager providesAccessManager() {
        return new AccessManagerImpl(application);
    }
}
