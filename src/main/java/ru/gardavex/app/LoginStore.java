package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps what the sign-in screens enter (login, password, the SMS code received) in one private
 * preferences file. A null context makes every method a no-op or makes it return null.
 */
public class LoginStore {

    private static final String STARLINE_LOGIN = "starline_login";
    private static final String STARLINE_LOGIN_LOGIN = "starline_login_login";
    private static final String STARLINE_LOGIN_PASSWORD = "starline_login_password";
    private static final String STARLINE_LOGIN_SMS_CODE = "starline_login_sms_code";
    private static final String STARLINE_LOGIN_SHOW_ENTER_EMAIL = "starline_login_show_enter_email";

    /**
     * Set by the last sign-in: whether the profile has an e-mail contact.
     */
    public static boolean hasEmail;

    /**
     * Set when the profile signed in has no e-mail contact.
     */
    public static boolean notEmail;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(STARLINE_LOGIN, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // Saving null removes the key.
        getPreferences(context).edit().putString(key, value).commit();
    }

    private static String getString(Context context, String key) {
        if (context == null) {
            return null;
        }
        return getPreferences(context).getString(key, null);
    }

    public static void saveLogin(Context context, String login) {
        putString(context, STARLINE_LOGIN_LOGIN, login);
    }

    public static String getLogin(Context context) {
        return getString(context, STARLINE_LOGIN_LOGIN);
    }

    public static void savePassword(Context context, String password) {
        putString(context, STARLINE_LOGIN_PASSWORD, password);
    }

    public static void clearPassword(Context context) {
        putString(context, STARLINE_LOGIN_PASSWORD, null);
    }

    public static void saveSmsCode(Context context, String smsCode) {
        putString(context, STARLINE_LOGIN_SMS_CODE, smsCode);
    }

    public static String getSmsCode(Context context) {
        return getString(context, STARLINE_LOGIN_SMS_CODE);
    }

    public static void clearSmsCode(Context context) {
        putString(context, STARLINE_LOGIN_SMS_CODE, null);
    }

    public static void saveShowEnterEmail(Context context, boolean show) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putBoolean(STARLINE_LOGIN_SHOW_ENTER_EMAIL, show).commit();
    }
}
