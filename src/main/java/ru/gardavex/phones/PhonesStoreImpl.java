/*
 * Keeps three help phone numbers in one private SharedPreferences file and falls back to string
 * resources for any number that has not been saved. Each number has one preference key, used by
 * both its getter and its setter.
 */
package ru.gardavex.phones;

import android.content.Context;
import android.content.SharedPreferences;

import ru.gardavex.R;

public class PhonesStoreImpl implements PhonesStore {

    /**
     * Name of the preferences file; the three keys that follow each hold one number within it.
     */
    private static final String STARLINE_PHONES = "starline_phones";
    private static final String STARLINE_PHONES_HELP_ON_ROAD = "starline_phones_help_on_road";
    private static final String STARLINE_PHONES_HELP_DESK = "starline_phones_help_desk";
    private static final String STARLINE_PHONES_HELP_112 = "starline_phones_help_112";

    private final SharedPreferences preferences;
    /**
     * Kept so that the getters can read their default values from string resources.
     */
    private final Context context;

    public PhonesStoreImpl(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(STARLINE_PHONES, Context.MODE_PRIVATE);
    }

    @Override
    public String getPhoneHelpOnRoad() {
        // When the key has never been written, the resource default is returned; once a value is
        // saved, the stored value is returned instead.
        String phone = preferences.getString(STARLINE_PHONES_HELP_ON_ROAD,
            context.getString(R.string.starline_help_on_road));
        return phone;
    }

    @Override
    public String getPhoneHelpDesk() {
        String phone = preferences.getString(STARLINE_PHONES_HELP_DESK,
            context.getString(R.string.starline_help_desk));
        return phone;
    }

    @Override
    public String getPhoneHelp112() {
        String phone = preferences.getString(STARLINE_PHONES_HELP_112,
            context.getString(R.string.starline_help_112));
        return phone;
    }

    @Override
    public boolean setPhoneHelpOnRoad(String phone) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; the presenter uses that result.
        return preferences.edit().putString(STARLINE_PHONES_HELP_ON_ROAD, phone).commit();
    }

    @Override
    public boolean setPhoneHelpDesk(String phone) {
        return preferences.edit().putString(STARLINE_PHONES_HELP_DESK, phone).commit();
    }

    @Override
    public boolean setPhoneHelp112(String phone) {
        return preferences.edit().putString(STARLINE_PHONES_HELP_112, phone).commit();
    }
}
