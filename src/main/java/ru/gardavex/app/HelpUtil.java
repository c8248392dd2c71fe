package ru.gardavex.app;

import android.content.Context;

/**
 * Flags of the hints already shown to the user, kept in one private preferences file.
 */
public class HelpUtil {

    private static final String STARLINE_HELP = "starline_help";

    /**
     * Drops every flag, so each hint shows again.
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(STARLINE_HELP, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
