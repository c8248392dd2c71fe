package ru.gardavex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import javax.inject.Inject;

import ru.gardavex.Manifest;
import ru.gardavex.R;
import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.auth.AuthActivity;
import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.core.android.LifecycleApplication;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.StarlineID;
import ru.gardavex.jira.JiraConfig;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.UnauthorizedHandler;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.feedback.Jira;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.util.AppUtil;

/**
 * The phone app. It builds the component graph (DIContext), points the server clients at the
 * servers chosen on the select-server screen (the built-in hosts otherwise), and is the app's
 * AccessManager, the SDK's UnauthorizedHandler and the select-server screen's Listener.
 */
public class SLApplication extends LifecycleApplication
        implements AccessManager, UnauthorizedHandler, SelectServerFragment.Listener {

    private static final String TAG = "SLApplication";

    @Inject DeviceInteractor deviceInteractor;
    @Inject CmdEngine cmdEngine;
    @Inject SlidClient slidClient;
    @Inject SlnetClient slnetClient;
    @Inject SlnetStore slnetStore;
    @Inject UserStore userStore;
    @Inject WidgetsManager widgetsManager;
    @Inject AccessManager accessManager;

    private String slidHost;
    private String slnetHost;

    private int startedActivities;
    private int resumedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.init(this);
        installExceptionHandlers();
        registerActivityLifecycleCallbacks(new ActivityCounter());
        W5Service.init(this);
        registerLogoutReceiver();

        DIContext.getInstance().init(this);
        DIContext.getInstance().app().inject(this);

        initClients(SelectServerFragment.getSlidHost(this, null), SelectServerFragment.getSlnetHost(this, null));
        DIContext.getInstance().app().getJiraClient().init(new JiraConfig.Builder()
                .setHost(Jira.HOST)
                .setCredentials(Jira.USERNAME, Jira.PASSWORD)
                .build());

        // The old screens and the widgets read the standalone flag from AppStore.
        deviceInteractor.observeStandalone()
                .subscribe(standalone -> AppStore.getInstance(this).setStandalone(standalone),
                        e -> SLog.e(TAG, "[observeStandalone] failed: %s", e));
        // A sign-in starts the device session for the new user (AppUtil.logout stops it).
        RxBus.getDefault().observe(LoginEvent.class)
                .subscribe(login -> deviceInteractor.onAuthorized(),
                        e -> SLog.e(TAG, "[observeLogin] failed: %s", e));
    }

    /**
     * Null hosts fall back to the built-in ones (string resources).
     */
    private void initClients(String slidHost, String slnetHost) {
        this.slidHost = slidHost != null ? slidHost : getString(R.string.app_slid_host);
        this.slnetHost = slnetHost != null ? slnetHost : getString(R.string.app_slnet_host);
        SLog.i(TAG, "[initClients] slid: %s slnet: %s", this.slidHost, this.slnetHost);
        slidClient.init(getCacheDir(), this.slidHost,
                Long.valueOf(getString(R.string.app_slid_app_id)), getString(R.string.app_slid_app_key));
        slnetClient.init(this.slnetHost);
        StarLineAPI.init(this, this.slnetHost, false);
        StarlineID.getInstance().init(this, this.slidHost,
                Long.valueOf(getString(R.string.app_slid_app_id)), getString(R.string.app_slid_app_key), false);
    }

    /**
     * A screen's SLActivity.LOGOUT_INTENT signs the user out.
     */
    private void registerLogoutReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout(SLApplication.this);
            }
        };
        IntentFilter filter = new IntentFilter(SLActivity.ACTION_LOGOUT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }

    private void installExceptionHandlers() {
        SLog.setReporter(new SLReporter(this));
        // Errors that reach no subscriber any more (the screen is gone) are reported, not thrown.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(SLog::report);
    }

    @Override
    public void onServerChanged(String slidHost, String slnetHost) {
        initClients(slidHost, slnetHost);
    }

    /**
     * The session was refused by the server: the user signs in again.
     */
    @Override
    public void onUnauthorized() {
        SLog.w(TAG, "[onUnauthorized] no args");
        logout(this);
    }

    /**
     * Drops the user and everything kept for them, then opens the sign-in screen as the only
     * screen of the task.
     */
    public static void logout(Context context) {
        AppUtil.logout(context);
        AuthActivity.clearAndStart(context);
    }

    public static boolean isStandalone(Context context) {
        return AppStore.getInstance(context).isStandalone();
    }

    /**
     * The slnet server address, e.g. "https://slnet.example".
     */
    public String getSlnetHost() {
        return slnetHost;
    }

    /**
     * The host name of the slnet server, without scheme or port.
     */
    public String getSlnetIP() {
        return Uri.parse(slnetHost).getHost();
    }

    /**
     * The monitoring server that beacons are set to report to.
     */
    public String getBeaconAddress() {
        return getString(R.string.app_beacon_address);
    }

    /**
     * True while a screen of the app is in front.
     */
    public boolean isResumed() {
        return resumedActivities > 0;
    }

    /**
     * True while a screen of the app is started (visible); false when the app is in the background.
     */
    public boolean hasStartedActivity() {
        return startedActivities > 0;
    }

    @Override
    public boolean isAccessRequired() {
        return accessManager.isAccessRequired();
    }

    @Override
    public boolean isAccessGranted() {
        return accessManager.isAccessGranted();
    }

    @Override
    public void setAccessGranted(boolean granted) {
        accessManager.setAccessGranted(granted);
    }

    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) { startedActivities++; }
        @Override public void onActivityResumed(Activity activity) { resumedActivities++; }
        @Override public void onActivityPaused(Activity activity) { resumedActivities--; }
        @Override public void onActivityStopped(Activity activity) { startedActivities--; }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        @Override public void onActivityDestroyed(Activity activity) {}
    }
}
