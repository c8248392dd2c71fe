/*
 * Dagger component in view scope that builds the pin-request presenter from what AppComponent
 * provides.
 */
package ru.gardavex.wizard.steps.sigmod

import dagger.Component

import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(dependencies = arrayOf(AppComponent::class))
interface SigmodRequestPinViewComponent {

    fun buildPresenter(): SigmodRequestPinPresenter
}
