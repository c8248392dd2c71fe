/*
 * Reads and writes a login and two password strings in one private SharedPreferences file named by
 * STARLINE_SIGN_UP. Each value sits under its own key and can be saved, read or wiped
 * independently. Every method does nothing, or returns null, when given a null context. Writes use
 * commit(), so they finish before the method returns.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class provides store of user login providing information
 */
@Deprecated
public class SignUpStore {


    /**
     * The name of the preferences file; the three keys below live inside it.
     */
    private static final String STARLINE_SIGN_UP = "starline_sign_up";
    private static final String STARLINE_SIGN_UP_LOGIN = "starline_sign_up_login";
    private static final String STARLINE_SIGN_UP_PASSWORD_SHA1 = "starline_sign_up_password_sha1";
    private static final String STARLINE_SIGN_UP_PASSWORD_SHA256 = "starline_sign_up_password_sha256";

    /**
     * Overwrites any earlier login. Passing null as the login removes the key, which
     * SharedPreferences.Editor treats as a remove.
     */
    public static void saveLogin(Context context, String login) {
        if (context == null) {
            return;
        }

        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = bleStatusPreferences.edit();

        editor.putString(STARLINE_SIGN_UP_LOGIN, login);

        // commit() writes to disk synchronously on the calling thread. Its boolean result is
        // ignored here.
        editor.commit();
    }

    /**
     * Stores the given string as is. This class does no hashing; the caller supplies the value.
     */
    public static void savePasswordSHA1(Context context, String password) {
        if (context == null) {
            return;
        }

        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = bleStatusPreferences.edit();

        editor.putString(STARLINE_SIGN_UP_PASSWORD_SHA1, password);

        editor.commit();
    }

    public static void savePasswordSHA256(Context context, String password) {
        if (context == null) {
            return;
        }

        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = bleStatusPreferences.edit();

        editor.putString(STARLINE_SIGN_UP_PASSWORD_SHA256, password);

        editor.commit();
    }

    /**
     * Removes all keys in this preferences file at once: the login and both password values.
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        bleStatusPreferences.edit().clear().commit();
    }

    /**
     * Returns null both for a null context and when no login was ever saved.
     */
    public static String getLogin(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        String toReturn = bleStatusPreferences.getString(STARLINE_SIGN_UP_LOGIN,
                null);

        return toReturn;
    }

    /**
     * Returns null when no value was stored under this key.
     */
    public static String getPasswordSHA1(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        String toReturn = bleStatusPreferences.getString(STARLINE_SIGN_UP_PASSWORD_SHA1,
                null);

        return toReturn;
    }

    public static String getPasswordSHA256(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences bleStatusPreferences = context.getSharedPreferences(STARLINE_SIGN_UP,
                Context.MODE_PRIVATE);

        String toReturn = bleStatusPreferences.getString(STARLINE_SIGN_UP_PASSWORD_SHA256,
                null);

        return toReturn;
    }

}
