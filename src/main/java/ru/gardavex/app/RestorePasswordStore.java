package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login (e-mail or phone) a password restore was asked for, so the success screen can
 * sign in with it. A null context makes every method a no-op or makes it return null.
 */
public class RestorePasswordStore {

    private static final String STARLINE_RESTORE_PASSWORD = "starline_restore_password";
    private static final String STARLINE_RESTORE_PASSWORD_LOGIN = "starline_restore_password_login";

    public static void saveLogin(Context context, String login) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(STARLINE_RESTORE_PASSWORD,
                Context.MODE_PRIVATE);
        preferences.edit().putString(STARLINE_RESTORE_PASSWORD_LOGIN, login).commit();
    }

    public static String getLogin(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(STARLINE_RESTORE_PASSWORD,
                Context.MODE_PRIVATE);
        return preferences.getString(STARLINE_RESTORE_PASSWORD_LOGIN, null);
    }
}
