/*
 * Stores the token string and its sent flag in the private SharedPreferences file named by
 * PREF_NAME. Each operation is deferred, so preferences are read or written only on subscription.
 * Any thrown exception becomes an error notification instead of escaping the call.
 */
package ru.gardavex.sdk.firebase.data

import android.content.Context

import ru.gardavex.sdk.firebase.domain.model.Token

import rx.Observable

internal class FirebaseStoreImpl(val context: Context) : FirebaseStore {

    override fun getToken(): Observable<Token> {
        return Observable.defer {
            try {
                val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                val token: String? = prefs.getString(KEY_TOKEN, null)
                val sent = prefs.getBoolean(KEY_SENT, false)
                // A missing token yields an empty Observable rather than an error, and
                // FirebaseGatewayImpl relies on that to fetch a new one. The sent flag defaults to
                // false.
                if (token == null) {
                    Observable.empty<Token>()
                } else {
                    Observable.just(Token(token = token, sent = sent))
                }
            } catch (all: Throwable) {
                Observable.error<Token>(all)
            }
        }
    }

    override fun saveToken(token: Token): Observable<Token> {
        return Observable.defer {
            try {
                val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                // commit writes synchronously and returns false on failure, which is mapped to
                // IllegalStateException. Both keys go in one edit, so the token and its flag
                // change together.
                val isSaved = prefs.edit()
                        .putString(KEY_TOKEN, token.token)
                        .putBoolean(KEY_SENT, token.sent)
                        .commit()
                return@defer if (isSaved) {
                    Observable.just(token)
                } else {
                    Observable.error<Token>(IllegalStateException("cannot save token"))
                }
            } catch (all: Throwable) {
                return@defer Observable.error<Token>(all)
            }
        }
    }

    override fun deleteToken(): Observable<Unit> {
        return Observable.defer {
            try {
                val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                // clear removes every key in this file, the token and the sent flag alike.
                val isDeleted = prefs.edit().clear().commit()
                return@defer if (isDeleted) {
                    Observable.just<Unit>(Unit)
                } else {
                    Observable.error(IllegalStateException("cannot delete token"))
                }
            } catch (all: Throwable) {
                return@defer Observable.error<Unit>(all)
            }
        }
    }

    companion object {

        const val PREF_NAME = "firebase"

        const val KEY_TOKEN = "token"

        const val KEY_SENT = "sent"
    }
}
