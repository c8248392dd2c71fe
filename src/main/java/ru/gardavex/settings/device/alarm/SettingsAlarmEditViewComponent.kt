/*
 * View-scoped Dagger component that builds the edit presenter from AppComponent bindings plus the
 * edit module's mapper.
 */
package ru.gardavex.settings.device.alarm

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(
	dependencies = [AppComponent::class],
	modules = [SettingsAlarmEditViewModule::class]
)
interface SettingsAlarmEditViewComponent {

	fun buildPresenter(): SettingsAlarmEditPresenter

}
