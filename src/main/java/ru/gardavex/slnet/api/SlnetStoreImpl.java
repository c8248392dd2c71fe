/*
 * Keeps the login and password in a private SharedPreferences file and returns them as a
 * Credentials object from the OkHttp digest library.
 */
package ru.gardavex.slnet.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.burgstaller.okhttp.digest.Credentials;

public class SlnetStoreImpl implements SlnetStore {

    private static final String NAME = "slnet_store";
    private static final String KEY_USERNAME = "key_username";
    private static final String KEY_PASSWORD = "key_password";

    private final SharedPreferences preferences;

    public SlnetStoreImpl(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences(NAME, 0);
    }

    @Override
    public Credentials getCredentials() {
        final String login = preferences.getString(KEY_USERNAME, null);
        final String password = preferences.getString(KEY_PASSWORD, null);

        // Both values must be stored; if either one is missing the caller gets null.
        return (login == null || password == null)
                ? null
                : new Credentials(login, password);
    }

    @Override
    public boolean setCredentials(String login, String password) {
        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result; passing null for a value removes that key, so getCredentials then
        // returns null.
        return preferences.edit()
                .putString(KEY_USERNAME, login)
                .putString(KEY_PASSWORD, password)
                .commit();
    }
}
