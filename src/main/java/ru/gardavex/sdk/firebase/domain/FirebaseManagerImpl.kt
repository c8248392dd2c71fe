/*
 * Drives the push token life cycle through the gateway and passes config reads on to the remote
 * config. register and renew send a token to the server only while its sent flag is false, and
 * delete removes the token. These three methods subscribe on the given scheduler themselves and
 * report success or failure only to the log, so callers get no result or completion signal.
 * getToken instead returns an observable that the caller subscribes to.
 */
package ru.gardavex.sdk.firebase.domain

import ru.gardavex.log.SLog
import ru.gardavex.sdk.firebase.domain.model.Token

import rx.Observable
import rx.Scheduler

class FirebaseManagerImpl(
    private val gateway: FirebaseGateway,
    private val remoteConfig: FirebaseConfig,
    private val scheduler: Scheduler,
) : FirebaseManager {

    companion object {
        const val TAG = "FirebaseManager"
    }

    override val config: FirebaseConfig get() = remoteConfig

    /**
     * Reduces the model to its token string; the gateway work runs on the injected scheduler once
     * subscribed.
     */
    override fun getToken(): Observable<String> {
        return gateway.getToken()
            .map { it.token }
            .subscribeOn(scheduler)
    }

    /**
     * Sends the stored token only if it has not been sent yet; a token with sent true logs a
     * warning and completes without a send call.
     */
    override fun register() {
        gateway.getToken()
            .doOnSubscribe { SLog.v(TAG, "[register] no args") }
            .filter {
                (!it.sent).also { complete ->
                    if (!complete) {
                        SLog.w(TAG, "[register] skip; already sent")
                    }
                }
            }
            .flatMap { gateway.sendToken(it) }
            .subscribeOn(scheduler)
            .subscribe(
                { SLog.d(TAG, "[register] completed: %s", it) },
                { SLog.e(TAG, "[register] failed: %s", it) }
            )
    }

    /**
     * Stores the new token as unsent, then sends the token the gateway returns from saving if that
     * token is still marked unsent; otherwise the chain ends silently.
     */
    override fun renew(token: String) {
        gateway.saveToken(Token(token = token, sent = false))
            .doOnSubscribe { SLog.v(TAG, "[renew] token: %s", token) }
            .filter { !it.sent }
            .flatMap { gateway.sendToken(it) }
            .subscribeOn(scheduler)
            .subscribe(
                { SLog.d(TAG, "[renew] completed: %s", it) },
                { SLog.e(TAG, "[renew] failed: %s", it) }
            )
    }

    /**
     * Removes the stored token; only the log shows whether it worked.
     */
    override fun delete() {
        gateway.deleteToken()
            .doOnSubscribe { SLog.v(TAG, "[delete] no args") }
            .subscribeOn(scheduler)
            .subscribe(
                { SLog.v(TAG, "[delete] completed") },
                { SLog.e(TAG, "[delete] failed: %s", it) }
            )
    }

    /**
     * Config reads go straight to the injected config, with no scheduler or caching.
     */
    override fun getBoolean(key: String) = remoteConfig.getBoolean(key)

    override fun getString(key: String) = remoteConfig.getString(key)

    override fun getLong(key: String) = remoteConfig.getLong(key)
}
