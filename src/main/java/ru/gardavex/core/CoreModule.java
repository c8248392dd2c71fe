/*
 * Dagger module that provides one DemoManager per component, built from the Context passed to the
 * constructor.
 */
package ru.gardavex.core;

import android.content.Context;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class CoreModule {

    private final Context context;

    public CoreModule(Context context) {
        this.context = context;
    }

    @Singleton
    @Provides
    public DemoManager providesDemoManager() {
        return new DemoManager(context);
    }
}
