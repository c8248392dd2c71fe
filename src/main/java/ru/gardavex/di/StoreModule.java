/*
 * Supplies the app-wide stores, each built from the Application. Each is marked @AppScope, so a
 * component with that scope keeps one instance of each.
 */
package ru.gardavex.di;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import ru.gardavex.W5Store;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.AppStoreImpl;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.W5StoreImpl;

@Module
public class StoreModule {

	@Provides
	@AppScope
	public AppStore providesAppStore(final Application application) {
		return new AppStoreImpl(application);
	}

	@Provides
	@AppScope
	public UserStore providesUserStore(final Application application) {return new UserStore(application);}

	@Provides
	@AppScope
	public ResourcesStore providesResourcesStore(final Application application) {
		return new ResourcesStore() {
			@Override
			public String getLang() {
				// The configuration is read on every call, so the code returned (for example "en")
				// follows the current locale.
				return application.getResources().getConfiguration().locale.getLanguage();
			}

			@Override
			public String getString(final int resId) {
				// Throws Resources.NotFoundException when resId names no string resource.
				return application.getString(resId);
			}
		};
	}

	@Provides
	@AppScope
	public W5Store provideW5Store(final Application application) {
		return new W5StoreImpl(application);
	}
}
