/*
 * Supplies the edit screen's alarm mapper, one AlarmMapperImpl per view scope, built from an
 * injected Context.
 */
package ru.gardavex.settings.device.alarm

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.gardavex.di.ViewScope

@Module
class SettingsAlarmEditViewModule {

	@Provides
	@ViewScope
	fun provideAlarmMapper(context: Context): AlarmMapper {
		return AlarmMapperImpl(context)
	}

}
