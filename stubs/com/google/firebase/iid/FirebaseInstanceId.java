/* Stand-in for the Firebase instance-ID service (com.google.firebase:firebase-iid's FirebaseInstanceId, which
 * gets its tokens from Google Play services and the push servers, neither of which is here): only the members the
 * app calls (firebase/data/FirebaseImpl). It issues a push token for this install (random, made on first request),
 * keeps it in the app's own storage until deleteInstanceId() revokes it, and issues a new one after that.
 * The rest of firebase-iid (the push receiver, the message delivery to FirebaseService) is the real library; the
 * build takes this class and InstanceIdResult from here instead of from the AAR (build-support/PrepareAars.java). */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String STORE = "com.google.firebase.iid.standin";
    private static final String TOKEN = "token";

    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseInstanceId instance;

    private final FirebaseApp app;
    private final SharedPreferences store;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
        store = app.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** The instance of the default FirebaseApp, which must be initialised. */
    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    /** The install's token: the kept one, or a new one, issued and kept now. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token;
        synchronized (this) {
            String kept = store.getString(TOKEN, null);
            if (kept == null) {
                kept = random(8) + ":" + random(105);
                store.edit().putString(TOKEN, kept).commit();
            }
            token = kept;
        }
        return Tasks.forResult(() -> token);
    }

    /** Revokes the install's token; the next getInstanceId() issues another. */
    public synchronized void deleteInstanceId() {
        store.edit().remove(TOKEN).commit();
    }

    private static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
