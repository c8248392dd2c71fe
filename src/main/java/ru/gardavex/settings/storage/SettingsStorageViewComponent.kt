/*
 * View-scoped Dagger component that builds the storage presenter from the app component's
 * dependencies.
 */
package ru.gardavex.settings.storage

import dagger.Component

import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(dependencies = [
    AppComponent::class
])
interface SettingsStorageViewComponent {
    fun buildPresenter(): SettingsStoragePresenter
}
