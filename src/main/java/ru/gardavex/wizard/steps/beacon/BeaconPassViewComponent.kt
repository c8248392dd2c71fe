/*
 * Dagger component that builds the password presenter at view scope from AppComponent's bindings.
 */
package ru.gardavex.wizard.steps.beacon

import dagger.Component

import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(dependencies = [AppComponent::class])
internal interface BeaconPassViewComponent {
    fun buildPresenter(): BeaconPassPresenter
}
