/*
 * Dagger component under ViewScope that builds TypePresenter from AppComponent's dependencies.
 */
package ru.gardavex.wizard.steps

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@Component(dependencies = [(AppComponent::class)])
@ViewScope
interface TypeViewComponent {

    fun buildPresenter(): TypePresenter

}
