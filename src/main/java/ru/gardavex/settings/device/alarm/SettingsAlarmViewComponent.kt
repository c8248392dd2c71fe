/*
 * View-scoped Dagger component that builds the alarm list presenter from AppComponent bindings
 * plus this screen's mapper and storage.
 */
package ru.gardavex.settings.device.alarm

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(
	dependencies = [AppComponent::class],
	modules = [SettingsAlarmViewModule::class]
)
interface SettingsAlarmViewComponent {

	fun buildPresenter(): SettingsAlarmPresenter

}
