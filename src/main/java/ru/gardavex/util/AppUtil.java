/*
 * Builds descriptions of the client environment (OS, app version, phone model, network type,
 * theme, language, country) in two forms. One is a JSON string that also carries the push token,
 * device, user and server. The other is an AppData object that sendAppData posts through the SLNet
 * client without waiting for a result. logout tears down signed-in state by clearing stores
 * reached through DIContext, stopping tag and device work, and resetting settings, receivers, the
 * avatar cache and help flags.
 */
package ru.gardavex.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

import java.util.Locale;

import ru.gardavex.app.BootReceiver;
import ru.gardavex.app.HelpUtil;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.service.TagService;
import ru.gardavex.ble.TagStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.feedback.FeedbackAlarmReceiver;
import ru.gardavex.log.SLog;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.slnet.model.device.Device;

public class AppUtil {

    private static final String TAG = "AppUtil";

    private static final String ANDROID = "Android";
    private static final String LOGOUT = "Logout";

    private static final String OS_TYPE = "os_type";
    private static final String OS_VERSION = "os_version";
    private static final String APP_VERSION = "app_version";
    private static final String PHONE_MODEL = "phone_model";
    private static final String NETWORK_TYPE = "network_type";
    private static final String THEME = "theme";
    private static final String LANGUAGE = "language";
    private static final String LOCALE = "locale";
    private static final String PUSH_TOKEN = "push_token";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_NAME = "device_name";
    private static final String USER_ID = "user_id";
    private static final String USERNAME = "username";
    private static final String SERVER = "server";

    /**
     * Collects every value first and then adds them to one JsonObject, returning its compact JSON
     * text; the device must be non-null, because its id and alias are read directly.
     */
    public static String createInfoString(final Context context, final Device device) {
        final String osType = ANDROID;
        // Version is the SDK level, a colon, then the release name.
        final String osVersion = Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE;
        final String appVersion = AndroidUtil.getVersionName(context);
        final String phoneModel = Build.MODEL;
        final String networkType = AndroidUtil.getNetworkTypeName(context);
        final String theme = ThemeUtil.getThemeTypeName(context);
        final String language = Locale.getDefault().getLanguage();
        // This is the country's display name in the default locale's language, not a two-letter
        // code, and it is empty for a locale without a country.
        final String locale = Locale.getDefault().getDisplayCountry();
        // toBlocking().first() holds the calling thread until the token observable emits; if it
        // completes without a value, first() throws.
        final String pushToken = DIContext.getInstance().sdk().getFirebaseManager().getToken().toBlocking().first();
        final Long deviceId = device.getId();
        final String deviceName = device.getAlias();
        final Long userId = DIContext.getInstance().app().getUserStore().getUserId();
        final String username = DIContext.getInstance().app().getUserStore().getUsername();

        // The cast requires the application context to be an SLApplication, or a
        // ClassCastException is thrown.
        SLApplication application = getApplication(context);
        final String server = application.getSlnetHost();

        JsonObject parameters = new JsonObject();
        parameters.addProperty(OS_TYPE, osType);
        parameters.addProperty(OS_VERSION, osVersion);
        parameters.addProperty(APP_VERSION, appVersion);
        parameters.addProperty(PHONE_MODEL, phoneModel);
        parameters.addProperty(NETWORK_TYPE, networkType);
        parameters.addProperty(THEME, theme);
        parameters.addProperty(LANGUAGE, language);
        parameters.addProperty(LOCALE, locale);
        parameters.addProperty(PUSH_TOKEN, pushToken);
        parameters.addProperty(DEVICE_ID, deviceId);
        parameters.addProperty(DEVICE_NAME, deviceName);
        parameters.addProperty(USER_ID, userId);
        parameters.addProperty(USERNAME, username);
        parameters.addProperty(SERVER, server);

        // Keys come out in the order they were added above, since JsonObject keeps insertion
        // order.
        return parameters.toString();
    }

    private static SLApplication getApplication(Context context) {
        return (SLApplication) context.getApplicationContext();
    }

    /**
     * Gathers the same environment fields as createInfoString but no push token, device, user or
     * server, so it needs no device and makes no blocking call.
     */
    public static AppData createAppData(final Context context) {
        final String osType = ANDROID;
        final String osVersion = Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE;
        final String appVersion = AndroidUtil.getVersionName(context);
        final String phoneModel = Build.MODEL;
        final String networkType = AndroidUtil.getNetworkTypeName(context);
        final String theme = ThemeUtil.getThemeTypeName(context);
        final String language = Locale.getDefault().getLanguage();
        final String locale = Locale.getDefault().getDisplayCountry();
        return new AppData(osType, osVersion, appVersion, phoneModel, networkType, theme, language, locale);
    }

    public static void sendAppData(Context context) {
        AppData appData = createAppData(context);
        // Both handlers are empty, so success and failure are ignored and the caller gets no
        // result or error.
        DIContext.getInstance().sdk().getSlnetClient().app().send(appData)
          .subscribe(response -> {}, e -> {});
    }

    /**
     * Runs every reset in sequence on the caller's thread with no guard, so an exception from any
     * step stops the steps after it. Credentials and SDK stores are cleared first, then tag and
     * device services, receivers and cached images, then widgets and help flags, and the app store
     * last.
     */
    public static void logout(final Context context) {
        SLog.d(TAG, "[logout] no args");
        // Сбрасываем авторизацию
        DIContext.getInstance().sdk().getSlidStore().clear();
        DIContext.getInstance().app().getUserStore().clear();
        // Runs after the auth and user stores are cleared, so the device interactor sees no
        // signed-in user.
        DIContext.getInstance().sdk().getDeviceInteractor().onUnauthorized();
        DIContext.getInstance().sdk().getDaoManager().reset();
        DIContext.getInstance().sdk().getCacheStore().clear();
        DIContext.getInstance().sdk().getFirebaseManager().delete();
        DIContext.getInstance().sdk().getDeviceStore().clear();
        SettingsManager.reset(context);

        // Останавливаем теги
        TagService.stop(context);
        // Runs after the tag service has been told to stop, so the stored tags are removed once
        // that service stops.
        TagStore.getInstance(context).clear();
        DIContext.getInstance().app().getFilterStore().clear();
        DIContext.getInstance().app().getW5Store().clear();
        DIContext.getInstance().app().getW5DeviceManager().stop();
        DIContext.getInstance().app().getWizardInteractor().end();
        BootReceiver.disable(context);
        FeedbackAlarmReceiver.cancel(context);
        // Clears Picasso entries cached under the shared avatar key, so the next avatar load
        // fetches the image again.
        ImageUtil.invalidateAvatar(context);

        // Обновляем виджеты
        DIContext.getInstance().app().getWidgetsManager().update(null, false, false);

        // Обнуляем флаг подсказок
        HelpUtil.clear(context);

        // Cleared last, after every other store and service has been reset.
        DIContext.getInstance().app().getAppStore().clear();
    }
}
