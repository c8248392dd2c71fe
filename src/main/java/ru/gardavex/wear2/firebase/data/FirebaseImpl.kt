/*
 * Offers token retrieval and deletion as RxJava 1 Observables without contacting any server:
 * retrieval completes empty, and deletion logs and emits one Unit.
 */
package ru.gardavex.wear2.firebase.data

import ru.gardavex.log.SLog
import ru.gardavex.sdk.firebase.data.Firebase
import rx.Observable

/**
 * Stub implementation of FCM token management.
 */
class FirebaseImpl : Firebase {

    companion object {
        const val TAG = "Firebase"
    }

    override fun getToken(): Observable<String> {
        // Subscribers receive only onCompleted and never a value, so callers must tolerate an
        // empty stream.
        return Observable.unsafeCreate { subscriber ->
            SLog.v(TAG, "[getToken] no args")
            // stub — completes without emitting any token
            subscriber.onCompleted()
        }
    }

    override fun deleteToken(): Observable<Unit> {
        // Defer runs the body on each subscription rather than when deleteToken is called, and a
        // throw becomes onError.
        return Observable.defer {
            try {
                SLog.v(TAG, "[deleteToken] no args")
                // stub — no actual Firebase call
                SLog.v(TAG, "[deleteToken] completed")
                Observable.just(Unit)
            } catch (e: Throwable) {
                SLog.e(TAG, e, "[deleteToken] failed: %s", e)
                Observable.error(e)
            }
        }
    }
}
