/*
 * Dagger component, scoped to one view and built on the app component, that supplies the
 * input-step presenter.
 */
package ru.gardavex.wizard.steps.sigmod

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@Component(
    dependencies = [
        AppComponent::class
    ]
)
@ViewScope
interface SigmodInputViewComponent {
    fun buildPresenter(): SigmodInputPresenter
}
