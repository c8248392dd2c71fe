/*
 * Dagger component in ViewScope that builds UserAgreementPresenter from UserAgreementViewModule
 * plus AppComponent.
 */
package ru.gardavex.useragreement

import dagger.Component

import ru.gardavex.di.AppComponent
import ru.gardavex.di.ViewScope

@ViewScope
@Component(
        modules = [UserAgreementViewModule::class],
        dependencies = [AppComponent::class]
)
interface UserAgreementViewComponent {

    fun buildPresenter(): UserAgreementPresenter
}
