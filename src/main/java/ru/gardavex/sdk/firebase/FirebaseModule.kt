/*
 * Dagger module that builds the token stack as singletons from the Context, Firebase source,
 * FirebaseConfig and UserIdProvider given to its constructor. The store and Android-ID provider
 * are built from the Context alone. The gateway combines them with the Firebase source, the
 * user-id provider, an injected SlnetClient and a Scheduler. The manager then wraps the gateway
 * with the remote config and the same Scheduler. Dagger matches this chain by parameter type, so
 * the gateway receives the FirebaseStore and AndroidIdProvider instances produced here.
 */
package ru.gardavex.sdk.firebase

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ru.gardavex.sdk.android.unique.AndroidIdProvider
import ru.gardavex.sdk.android.unique.AndroidIdProviderImpl
import ru.gardavex.sdk.firebase.data.Firebase
import ru.gardavex.sdk.firebase.data.FirebaseGatewayImpl
import ru.gardavex.sdk.firebase.data.FirebaseStore
import ru.gardavex.sdk.firebase.data.FirebaseStoreImpl
import ru.gardavex.sdk.firebase.domain.FirebaseConfig
import ru.gardavex.sdk.firebase.domain.FirebaseGateway
import ru.gardavex.sdk.firebase.domain.FirebaseManager
import ru.gardavex.sdk.firebase.domain.FirebaseManagerImpl
import ru.gardavex.sdk.users.UserIdProvider
import ru.gardavex.slnet.api.SlnetClient

import rx.Scheduler

@Module
internal class FirebaseModule(
        private val context: Context,
        private val firebase: Firebase,
        private val remoteConfig: FirebaseConfig,
        private val userIdProvider: UserIdProvider
) {

    @Provides
    @Singleton
    @JvmName("provideAndroidIdProvider\$starline_sdk_release")
    internal fun provideAndroidIdProvider(): AndroidIdProvider {
        return AndroidIdProviderImpl(context)
    }

    @Provides
    @Singleton
    @JvmName("provideFirebaseStore\$starline_sdk_release")
    internal fun provideFirebaseStore(): FirebaseStore {
        return FirebaseStoreImpl(context)
    }

    @Provides
    @Singleton
    @JvmName("provideFirebaseGateway\$starline_sdk_release")
    internal fun provideFirebaseGateway(
            store: FirebaseStore,
            androidIdProvider: AndroidIdProvider,
            slnetClient: SlnetClient,
            scheduler: Scheduler
    ): FirebaseGateway {
        // Argument order must follow FirebaseGatewayImpl's constructor: store, firebase,
        // Android-ID provider, user-id provider, client, scheduler.
        return FirebaseGatewayImpl(store, firebase, androidIdProvider, userIdProvider, slnetClient, scheduler)
    }

    @Provides
    @Singleton
    @JvmName("provideFirebaseManager\$starline_sdk_release")
    internal fun provideFirebaseManager(gateway: FirebaseGateway, scheduler: Scheduler): FirebaseManager {
        return FirebaseManagerImpl(gateway, remoteConfig, scheduler)
    }
}
