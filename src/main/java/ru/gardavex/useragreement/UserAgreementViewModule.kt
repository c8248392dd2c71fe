/*
 * Supplies the agreement domain chain for the agreement screen. A gateway is built from
 * SlnetClient, the device DAO taken from SlnetDaoManager, and a Scheduler, and is then wrapped by
 * the interactor that UserAgreementPresenter is injected with. Both bindings are ViewScope, so
 * each component instance reuses one gateway and one interactor.
 */
package ru.gardavex.useragreement

import dagger.Module
import dagger.Provides

import ru.gardavex.di.ViewScope
import ru.gardavex.sdk.agreement.data.AgreementGatewayImpl
import ru.gardavex.sdk.agreement.domain.AgreementGateway
import ru.gardavex.sdk.agreement.domain.AgreementInteractor
import ru.gardavex.sdk.agreement.domain.AgreementInteractorImpl
import ru.gardavex.slnet.api.SlnetClient
import ru.gardavex.slnet.dao.SlnetDaoManager

import rx.Scheduler

@Module
class UserAgreementViewModule {


    @Provides @ViewScope
    fun getAgreementGateway(
            slnetClient: SlnetClient,
            daoManager: SlnetDaoManager,
            scheduler: Scheduler
    ): AgreementGateway =
            AgreementGatewayImpl(
                    slnetClient = slnetClient,
                    deviceDAO = daoManager.deviceDAO(),
                    scheduler = scheduler
            )

    @Provides @ViewScope
    fun getAgreementInteractor(agreementGateway: AgreementGateway): AgreementInteractor =
            AgreementInteractorImpl(gateway = agreementGateway)
}
