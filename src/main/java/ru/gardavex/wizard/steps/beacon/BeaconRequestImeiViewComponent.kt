/*
 * Dagger component that builds the IMEI-request presenter from bindings of the app component.
 */
package ru.gardavex.wizard.steps.beacon

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(dependencies = [AppComponent::class])
interface BeaconRequestImeiViewComponent {
    fun buildPresenter(): BeaconRequestImeiPresenter
}
