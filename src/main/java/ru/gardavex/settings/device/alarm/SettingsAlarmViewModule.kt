/*
 * Provides the list screen's AlarmMapperImpl and AlarmStorageImpl, both built from Context, with
 * one instance of each per view-scoped component.
 */
package ru.gardavex.settings.device.alarm

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.gardavex.di.ViewScope

@Module
class SettingsAlarmViewModule {

	@Provides
	@ViewScope
	fun provideAlarmMapper(context: Context): AlarmMapper {
		return AlarmMapperImpl(context)
	}

	@Provides
	@ViewScope
	fun provideAlarmStorage(context: Context): AlarmStorage {
		return AlarmStorageImpl(context)
	}

}
