/*
 * Dagger component that builds the input-step presenter from the app component's bindings.
 */
package ru.gardavex.wizard.steps.here

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(dependencies = [AppComponent::class])
interface HereInputViewComponent {
    fun buildPresenter(): HereInputPresenter
}
