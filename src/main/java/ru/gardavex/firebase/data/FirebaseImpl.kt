/*
 * Exposes Firebase instance ID operations as RxJava 1 observables: getToken turns the asynchronous
 * instance-ID task into a single token emission, and deleteToken runs the deletion lazily for each
 * subscriber.
 */
package ru.gardavex.firebase.data

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import ru.gardavex.log.SLog
import ru.gardavex.sdk.firebase.data.Firebase
import rx.Observable

class FirebaseImpl : Firebase {

    companion object {
        const val TAG = "Firebase"
    }

    override fun getToken(): Observable<String> {
        // Each task callback first checks isUnsubscribed so nothing is pushed to a subscriber that
        // has gone away; success emits one token then completes, cancellation completes with no
        // item, and failure passes the exception to onError.
        return Observable.unsafeCreate { subscriber ->
            SLog.v(TAG, "[getToken] no args")

            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener { result: InstanceIdResult ->
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onNext(result.token)
                        subscriber.onCompleted()
                    }
                }
                .addOnCanceledListener {
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onCompleted()
                    }
                }
                .addOnFailureListener {
                    if (!subscriber.isUnsubscribed) {
                        subscriber.onError(it)
                    }
                }

            Unit
        }
    }

    override fun deleteToken(): Observable<Unit> {
        // defer runs the delete on every subscription, on whatever thread subscribes, and turns
        // any throwable into Observable.error instead of letting it escape.
        return Observable.defer {
            try {
                SLog.v(TAG, "[deleteToken] no args")
                FirebaseInstanceId.getInstance().deleteInstanceId()
                SLog.v(TAG, "[deleteToken] completed")
                Observable.just(Unit)
            } catch (e: Throwable) {
                SLog.e(TAG, e, "[deleteToken] failed: %s", e)
                Observable.error(e)
            }
        }
    }

}
