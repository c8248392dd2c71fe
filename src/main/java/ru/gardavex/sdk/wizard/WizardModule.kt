/*
 * Dagger module that builds the wizard's object graph around one Android Context. The storage is
 * passed into the repository, which also gets a new NodeConverterImpl. The SMS manager wraps
 * SmsManagerImpl together with the injected Scheduler. The interactor combines the user
 * interactor, repository, router, SMS manager and scheduler. Every provider is @Singleton, so
 * within a component of that scope each dependent receives the same instance.
 */
package ru.gardavex.sdk.wizard

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.gardavex.core.sms.SmsManagerImpl
import ru.gardavex.sdk.users.domain.UserInteractor
import ru.gardavex.sdk.wizard.data.NodeConverterImpl
import ru.gardavex.sdk.wizard.data.WizardRepositoryImpl
import ru.gardavex.sdk.wizard.data.WizardStorage
import ru.gardavex.sdk.wizard.data.WizardStorageImpl
import ru.gardavex.sdk.wizard.domain.WizardInteractor
import ru.gardavex.sdk.wizard.domain.WizardInteractorImpl
import ru.gardavex.sdk.wizard.domain.WizardRepository
import ru.gardavex.sdk.wizard.domain.WizardSmsManager
import ru.gardavex.sdk.wizard.domain.WizardSmsManagerImpl
import ru.gardavex.sdk.wizard.domain.model.WizardRouter
import ru.gardavex.sdk.wizard.domain.model.WizardRouterImpl
import rx.Scheduler

@Module
class WizardModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideRouter(): WizardRouter {
        return WizardRouterImpl()
    }

    @Provides
    @Singleton
    fun provideWizardStorage(): WizardStorage {
        return WizardStorageImpl(context)
    }

    /**
     * The NodeConverterImpl is built here rather than injected, so replacing the converter means
     * changing this method.
     */
    @Provides
    @Singleton
    fun provideWizardStore(wizardStorage: WizardStorage): WizardRepository {
        return WizardRepositoryImpl(wizardStorage, NodeConverterImpl())
    }

    @Provides
    @Singleton
    fun provideWizardSmsManager(scheduler: Scheduler): WizardSmsManager {
        return WizardSmsManagerImpl(SmsManagerImpl(context), scheduler)
    }

    /**
     * UserInteractor and Scheduler have no provider in this module, so Dagger can build this only
     * if they are bound elsewhere in the component.
     */
    @Provides
    @Singleton
    fun provideWizardInteractor(
            userInteractor: UserInteractor,
            wizardRepository: WizardRepository,
            router: WizardRouter,
            smsManager: WizardSmsManager,
            scheduler: Scheduler
    ): WizardInteractor {
        return WizardInteractorImpl(userInteractor, wizardRepository, router, smsManager, scheduler)
    }
}
