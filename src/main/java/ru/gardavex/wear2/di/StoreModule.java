/*
 * Dagger module that builds three app-wide stores from the Application: an AppStore, a UserStore
 * and a ResourcesStore. Each provider is @AppScope, so a component with that scope creates each
 * store once and then reuses it.
 */
package ru.gardavex.wear2.di;

import android.app.Application;

import dagger.Provides;

import ru.gardavex.app.AppStore;
import ru.gardavex.app.AppStoreImpl;
import ru.gardavex.app.UserStore;

@dagger.Module
public class StoreModule {

    @Provides
    @AppScope
    public AppStore providesAppStore(Application application) {
        return new AppStoreImpl(application);
    }

    @Provides
    @AppScope
    public UserStore providesUserStore(final Application application) {
        return new UserStore(application);
    }

    @Provides
    @AppScope
    public ResourcesStore providesResourcesStore(final Application application) {
        // Reads the language and strings from the captured Application on each call rather than
        // caching them.
        return new ResourcesStore() {
            @Override
            public String getLang() {
                return application.getResources().getConfiguration().locale.getLanguage();
            }

            @Override
            public String getString(int id) {
                return application.getString(id);
            }
        };
    }
}
