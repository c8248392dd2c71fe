/*
 * Dagger component under ViewScope that builds WizardPresenter from the dependencies AppComponent
 * exposes.
 */
package ru.gardavex.wizard

import dagger.Component
import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@Component(dependencies = [(AppComponent::class)])
@ViewScope
interface WizardViewComponent {

    fun buildWizardPresenter(): WizardPresenter

}
