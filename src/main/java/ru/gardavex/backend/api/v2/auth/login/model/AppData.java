/*
 * Holds fixed device and app description strings and turns them into a flat JSON object, which the
 * SLID request nests in its body under "app.data". Values are set once in the constructor and
 * never change, and toJSON builds a fresh object on each call.
 */
package ru.gardavex.backend.api.v2.auth.login.model;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.logger.Log;

public class AppData {

    private final String osType;
    private final String osVersion;
    private final String appVersion;
    private final String phoneModel;
    private final String networkType;
    private final String theme;
    private final String language;
    private final String locale;

    /**
     * Arguments map one-to-one onto the fields in the order shown, with lang becoming language;
     * null values are accepted.
     */
    public AppData(String ostType, String osVersion, String appVersion, String phoneModel,
                   String networkType, String theme,
                   String lang, String locale) {
        this.osType = ostType;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.phoneModel = phoneModel;
        this.networkType = networkType;
        this.theme = theme;
        this.language = lang;
        this.locale = locale;
    }

    /**
     * Keys are snake_case forms of the field names. With org.json, putting a null value removes
     * the key, so a field left null is absent from the output rather than written as JSON null. A
     * JSONException is only logged, and whatever was already put is still returned.
     */
    public JSONObject toJSON() {
        final JSONObject json = new JSONObject();
        try {
            json.put("os_type", osType);
            json.put("os_version", osVersion);
            json.put("app_version", appVersion);
            json.put("phone_model", phoneModel);
            json.put("network_type", networkType);
            json.put("theme", theme);
            json.put("language", language);
            json.put("locale", locale);
        } catch (JSONException e) {
            Log.e(e);
        }
        return json;
    }


    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getTheme() {
        return theme;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocale() {
        return locale;
    }
}
