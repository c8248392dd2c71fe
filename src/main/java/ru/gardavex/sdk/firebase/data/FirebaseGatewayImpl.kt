/*
 * Keeps one token in step across local storage, the Firebase source and the server. getToken
 * prefers the stored value and asks the source for a new one only when storage is empty, saving it
 * with sent = false. sendToken registers the token for the current user through SlnetClient and
 * then saves it again with sent = true, so the flag records whether the server has it. deleteToken
 * revokes the token at the source and then wipes storage. Work is subscribed on, or observed on,
 * the injected Scheduler.
 */
package ru.gardavex.sdk.firebase.data

import ru.gardavex.log.SLog
import ru.gardavex.sdk.android.unique.AndroidIdProvider
import ru.gardavex.sdk.firebase.domain.FirebaseGateway
import ru.gardavex.sdk.firebase.domain.model.Token
import ru.gardavex.sdk.users.UserIdProvider
import ru.gardavex.slnet.api.SlnetClient
import ru.gardavex.slnet.api.user.token.TokenData

import rx.Observable
import rx.Scheduler

internal class FirebaseGatewayImpl(
        private val firebaseStore: FirebaseStore,
        private val firebase: Firebase,
        private val androidIdProvider: AndroidIdProvider,
        private val userIdProvider: UserIdProvider,
        private val slnetClient: SlnetClient,
        private val scheduler: Scheduler
) : FirebaseGateway {

    override fun getToken(): Observable<Token> {
        // switchIfEmpty fires only when the store completes without a value, so a stored token,
        // sent or not, is never replaced here. A store error skips the fallback and reaches
        // doOnError.
        return firebaseStore.getToken()
                .doOnSubscribe { SLog.v(TAG, "[getToken] serial: '%s', androidId: '%s'",
                        androidIdProvider.serial, androidIdProvider.androidId) }
                .observeOn(scheduler)
                .switchIfEmpty(firebase.getToken()
                        .observeOn(scheduler)
                        .map { newToken -> Token(token = newToken, sent = false) }
                        .flatMap { newToken -> firebaseStore.saveToken(newToken) })
                .doOnError { error -> SLog.e(TAG, "[getToken] failed: %s", error) }
                .doOnNext { token -> SLog.v(TAG, "[getToken] completed: %s", token) }
                .subscribeOn(scheduler)
    }

    override fun saveToken(token: Token): Observable<Token> {
        return firebaseStore.saveToken(token)
    }

    override fun deleteToken(): Observable<Unit> {
        // A failed revoke is logged and turned into Unit, so local storage is still cleared when
        // the source call fails.
        return firebase.deleteToken()
                .doOnSubscribe { SLog.v(TAG, "[deleteToken] no args") }
                .doOnError { error -> SLog.e(TAG, "[deleteToken] failed: %s", error) }
                .onErrorReturn { }
                .flatMap { firebaseStore.deleteToken() }
                .doOnNext { SLog.v(TAG, "[deleteToken] completed") }
                .subscribeOn(scheduler)
    }

    override fun sendToken(token: Token): Observable<Token> {
        return Observable.defer {
            SLog.d(TAG, "[sendToken] token: %s", token)
            val serial = androidIdProvider.serial
            val androidId = androidIdProvider.androidId
            // Without a user id the call fails with IllegalStateException before any network
            // request is made.
            val userId =
                    userIdProvider.getUserId() ?: return@defer Observable.error<Token>(IllegalStateException("user is null"))
            val tokenData = TokenData(token.token, OS_TYPE, serial, androidId)
            SLog.d(TAG, "[sendToken] userId: %s, tokenData: %s", userId, tokenData)
            slnetClient.user().addToken(userId, tokenData)
                    .observeOn(scheduler)
                    .flatMap { saveToken(token.copy(sent = true)) }
                    .doOnNext { token -> SLog.d(TAG, "[sendToken] completed: %s", token) }
                    .doOnError { error -> SLog.e(TAG, "[sendToken] failed: %s", error) }
        }
    }

    companion object {

        const val TAG = "FirebaseGateway"

        const val OS_TYPE = "Android"
    }
}
