package ru.gardavex.wear2.app;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.auth.SelectServerFragment;
import ru.gardavex.core.android.LifecycleApplication;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.UnauthorizedHandler;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.wear2.app.event.LogoutEvent;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.mvp.login.LoginActivity;
import ru.gardavex.wear2.util.AppUtil;

/**
 * The second watch app. It builds the component graph (DIContext), points the server clients at the
 * chosen servers (the built-in hosts otherwise) and is the SDK's UnauthorizedHandler.
 */
public class SLWear2Application extends LifecycleApplication
        implements UnauthorizedHandler, SelectServerFragment.Listener {

    private static final String TAG = "SLWear2Application";

    @Inject SlidClient slidClient;
    @Inject SlnetClient slnetClient;
    @Inject SlnetStore slnetStore;
    @Inject DeviceInteractor deviceInteractor;

    private String slidHost;
    private String slnetHost;

    @Override
    public void onCreate() {
        super.onCreate();
        DIContext.getInstance().init(this);
        DIContext.getInstance().app().inject(this);
        initClients(SelectServerFragment.getSlidHost(this, null), SelectServerFragment.getSlnetHost(this, null));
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
     * Drops the user and everything kept for them, then opens the sign-in screen as the only screen
     * of the task.
     */
    public static void logout(Context context) {
        AppUtil.logout(context);
        RxBus.getDefault().post(new LogoutEvent());
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The slnet server address, e.g. "https://slnet.example".
     */
    public String getSlnetHost() {
        return slnetHost;
    }
}
