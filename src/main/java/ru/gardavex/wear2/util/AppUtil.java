/*
 * Collects OS, app, locale, theme and user details for reporting to the server. It either builds
 * them into a JSON string that also holds device, user and host fields, or into an AppData object
 * that is sent through the SDK client. logout clears the stored session, user data, settings and
 * app data. User, session and client state all come from the DIContext singleton.
 */
package ru.gardavex.wear2.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

import java.util.Locale;

import ru.gardavex.core.AndroidUtil;
import ru.gardavex.logger.Log;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.settings.SettingsManager;

public class AppUtil {
    /**
     * JSON keys for createInfoString. ANDROID is the fixed os_type value, and LOGOUT is the debug
     * message logged by logout.
     */
    private static final String USER_ID = "user_id";
    private static final String USERNAME = "username";
    private static final String OS_TYPE = "os_type";
    private static final String OS_VERSION = "os_version";
    private static final String APP_VERSION = "app_version";
    private static final String ANDROID = "Android";
    private static final String PHONE_MODEL = "phone_model";
    private static final String NETWORK_TYPE = "network_type";
    private static final String THEME = "theme";
    private static final String LANGUAGE = "language";
    private static final String LOCALE = "locale";
    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_ID = "device_id";
    private static final String PUSH_TOKEN = "push_token";
    private static final String LOGOUT = "Logout";
    private static final String SERVER = "server";

    public static String createInfoString(Context context, Device device) {
        // Joins API level and release name with a colon, so SDK_INT 30 with RELEASE "11" gives
        // "30:11".
        String osVersion = Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE;
        String appVersion = AndroidUtil.getVersionName(context);
        String model = Build.MODEL;
        String networkType = AndroidUtil.getNetworkTypeName(context);
        // This is null when the stored theme is neither light nor dark; Gson then writes the key
        // with a JSON null value.
        String theme = ThemeUtil.getThemeTypeName(context);
        String language = Locale.getDefault().getLanguage();
        // getDisplayCountry gives the country name in the default locale's language, or an empty
        // string if the locale has no country.
        String locale = Locale.getDefault().getDisplayCountry();
        Long deviceId = device.getId();
        String deviceName = device.getAlias();
        Long userId = DIContext.getInstance().app().getUserStore().getUserId();
        String userName = DIContext.getInstance().app().getUserStore().getUsername();
        // The cast in getApplication throws ClassCastException if the application object is not
        // SLWear2Application.
        String host = getApplication(context).getSlnetHost();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(OS_TYPE, ANDROID);
        jsonObject.addProperty(OS_VERSION, osVersion);
        jsonObject.addProperty(APP_VERSION, appVersion);
        jsonObject.addProperty(PHONE_MODEL, model);
        jsonObject.addProperty(NETWORK_TYPE, networkType);
        jsonObject.addProperty(THEME, theme);
        jsonObject.addProperty(LANGUAGE, language);
        jsonObject.addProperty(LOCALE, locale);
        jsonObject.addProperty(DEVICE_ID, deviceId);
        jsonObject.addProperty(DEVICE_NAME, deviceName);
        jsonObject.addProperty(USER_ID, userId);
        jsonObject.addProperty(USERNAME, userName);
        jsonObject.addProperty(SERVER, host);
        return jsonObject.toString();
    }

    private static SLWear2Application getApplication(Context context) {
        return (SLWear2Application) context.getApplicationContext();
    }

    /**
     * Gathers the same environment fields as createInfoString, without the device, user or server
     * fields. The values are passed positionally, so their order must match the AppData
     * constructor.
     */
    public static AppData createAppData(Context context) {
        String osVersion = Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE;
        String appVersion = AndroidUtil.getVersionName(context);
        String model = Build.MODEL;
        String networkType = AndroidUtil.getNetworkTypeName(context);
        String theme = ThemeUtil.getThemeTypeName(context);
        String language = Locale.getDefault().getLanguage();
        String locale = Locale.getDefault().getDisplayCountry();
        return new AppData(ANDROID, osVersion, appVersion, model, networkType, theme, language, locale);
    }

    public static void sendAppData(Context context) {
        AppData appData = createAppData(context);
        // Fire-and-forget: both the response and any error are discarded, and the returned
        // subscription is not kept.
        DIContext.getInstance().sdk().getSlnetClient().app().send(appData)
                .subscribe(slnetResponse -> {
                }, throwable -> {
                });
    }

    /**
     * Wipes session state in a fixed order: first the SLID store contents, token and code, then
     * the user store, then settings, then the app store. Nothing is sent to the server.
     */
    public static void logout(Context context) {
        Log.d(LOGOUT);
        DIContext.getInstance().sdk().getSlidStore().clear();
        DIContext.getInstance().sdk().getSlidStore().removeAppToken();
        DIContext.getInstance().sdk().getSlidStore().removeAppCode();
        DIContext.getInstance().app().getUserStore().clear();
        SettingsManager.reset(context);
        DIContext.getInstance().app().getAppStore().clear();
    }
}
