/*
 * Dagger component under ViewScope that builds BeaconInputPresenter from the dependencies
 * AppComponent exposes.
 */
package ru.gardavex.wizard.steps.beacon

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@Component(dependencies = [(AppComponent::class)])
@ViewScope
interface BeaconInputViewComponent {

    fun buildPresenter(): BeaconInputPresenter

}
