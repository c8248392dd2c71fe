/*
 * Drives the watch login screen. Credentials, a one-time code or a stored user token are turned
 * into a user token through the SLID client, and slnetAuth exchanges that token for a user id.
 * Saving the id posts a LoginEvent on RxBus, and observeLoginResult turns that event into
 * onSuccessLogin on the view. openOnPhone asks the paired phone to open its code-request screen
 * and, once that is accepted, runs a countdown for the code window. Every Rx subscription is
 * registered with the base presenter through add and remove.
 */
package ru.gardavex.wear2.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.phone.PhoneDeviceType;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.wearable.intent.RemoteIntent;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.id.api.IDNeedConfirmException;
import ru.gardavex.id.api.IDResponseException;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.LoginStore;
import ru.gardavex.wear2.app.event.LoginEvent;
import ru.gardavex.wear2.auth.WearableAPIManager;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.util.AppUtil;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter extends BaseMvpPresenter<LoginView> {
    private final Scheduler uiScheduler;
    @Inject
    SlnetClient slnetClient;
    @Inject
    Context context;

    @Inject
    WearableAPIManager wearableAPIManager;

    @Inject
    AppStore appStore;

    @Inject
    DeviceInteractor deviceInteractor;

    private Subscription timerSubscription;

    private Subscription loginResultSubscription;

    private boolean standalone;

    public LoginPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);

        // Injection runs after the view is attached but before anything below uses context,
        // wearableAPIManager or slnetClient, so it must stay ahead of the token check and init.
        DIContext.getInstance().presenter().inject(this);

        String userToken = DIContext.getInstance().sdk().getSlidStore().getUserToken();

        // A saved token skips the phone flow and goes straight to server auth; with no token, the
        // wearable manager is started and delivers any code it receives to observeLoginByOtp.
        if (userToken != null) {
            getView().showProgress(R.string.connected);
            loginByUserToken(userToken);
        } else {
            init();
        }

    }

    public void init() {
        wearableAPIManager.init(context, this::observeLoginByOtp);
    }

    public void observeLogin(String username, String password) {
        getView().showProgress(R.string.connected);
        observeLoginData(username, password);
        observeLoginResult(true);
    }

    public void observeLoginByOtp(String code) {
        observeLoginByOtpData(code);
        observeLoginResult(true);
    }

    /**
     * Removing the previous subscription first keeps repeated login attempts from stacking several
     * listeners that would each confirm and report success. When sync is true, the phone also gets
     * a confirmation link and the manager is told that auth finished; the stored-token path passes
     * false and only reports success.
     */
    private void observeLoginResult(boolean sync) {
        remove(loginResultSubscription);
        add(loginResultSubscription = RxBus.getDefault().observe(LoginEvent.class)
                .observeOn(uiScheduler)
                .subscribe(loginEvent -> {
                    if (sync) {
                        confirmLogin();
                        authOnPhoneCompleted();
                    }

                    getView().onSuccessLogin();
                }));
    }

    /**
     * Sends a scheme:path deep link, built from string resources, to the paired phone. No result
     * receiver is given, so a failed delivery is not reported back here.
     */
    private void confirmLogin() {
        String scheme = context.getString(R.string.starline_scheme_uri);
        String path =  context.getString(R.string.confirm_otp_path_uri);

        final Uri uri = new Uri.Builder()
                .scheme(scheme)
                .path(path)
                .build();

        final Intent iOSAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        iOSAppIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        RemoteIntent.startRemoteActivity(context, iOSAppIntent, null);
    }

    private void observeLoginData(String username, String password) {
        login(username, password, null, null);
    }

    private void observeLoginByOtpData(String code) {
        loginByOtp(code);
    }

    /**
     * The password is sent as its SHA-1 hash. On success the token is read null-safely, so a
     * missing profile passes a null token on to slnetAuth. On error the view gets a message from
     * getErrorString, and a confirmation-required error still stores the credentials.
     */
    public void login(String username, String password, String code, String cookie) {
        String sha1Password = getSHA1Password(password);

        add(DIContext.getInstance().sdk().getSlidClient().login(username, sha1Password, code, cookie)
                .subscribe(r -> {
                    postLogin(username, password);
                    String userToken = r != null && r.getProfile() != null ? r.getProfile().getUserToken() : null;
                    if (r != null && r.getProfile() != null) {
                        r.getProfile().getId();
                    }
                    slnetAuth(userToken);
                    getView().hideProgress();
                }, t -> {
                    int errorMessage = getErrorString(t);
                    getView().onLoginError(errorMessage);
                    getView().hideProgress();

                    if (t instanceof IDNeedConfirmException) {
                        postLogin(username, password);
                        IDNeedConfirmException needConfirmException = (IDNeedConfirmException) t;
                        needConfirmException.getPhone();
                        needConfirmException.getContactId();
                    }
                }));
    }

    public void loginByOtp(String code) {
        add(DIContext.getInstance().sdk().getSlidClient().loginByOtp(code)
                .subscribe(r -> {
                    String userToken = r != null && r.getProfile() != null ? r.getProfile().getUserToken() : null;
                    if (r != null && r.getProfile() != null) {
                        r.getProfile().getId();
                    }
                    slnetAuth(userToken);
                    getView().hideProgress();
                }, t -> {
                    int errorMessage = getErrorString(t);
                    getView().onLoginError(errorMessage);
                    getView().hideProgress();
                }));
    }

    /**
     * Only IDResponseException maps to the auth error text; every other throwable, network
     * failures included, shows the server-not-responding text.
     */
    private int getErrorString(Throwable t) {
        if (t instanceof IDResponseException) {
            return R.string.auth_error;
        } else {
            return R.string.server_not_responding_short;
        }
    }

    public void loginByUserToken(String userToken) {
        slnetAuth(userToken);
        observeLoginResult(false);
    }


    private String getSHA1Password(String password) {
        return SHAUtil.toSHA1(password);
    }


    /**
     * Success is signalled only when the response carries a user id; a null response or id posts
     * no LoginEvent, so no success callback follows. Connection errors go to onNetworkError and
     * leave progress as it is, while any other error shows a message and hides progress.
     */
    private void slnetAuth(String token) {
        AppData appData = AppUtil.createAppData(context);
        add(slnetClient.auth().authSlid(new AuthData(token, appData))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authResponse -> {
                    if (authResponse != null && authResponse.getUserId() != null) {
                        DIContext.getInstance().app().getUserStore().saveUserId(authResponse.getUserId());

                        RxBus.getDefault().post(new LoginEvent());
                    }
                }, t -> {
                    if (t instanceof SLConnectionException) {
                        getView().onNetworkError(t);
                    } else {
                        int errorMessage = getErrorString(t);
                        getView().onLoginError(errorMessage);
                        getView().hideProgress();
                    }
                }));
    }


    /**
     * Stores the username and the SHA-256 of the password in the user store, and also saves both
     * through LoginStore. A non-null username without "@" sets the static notEmail flag to true;
     * nothing here sets it back to false.
     */
    private void postLogin(String username, String password){
        DIContext.getInstance().app().getUserStore().saveUsername(username);
        String passSha256 = SHAUtil.toSHA256(password);
        DIContext.getInstance().app().getUserStore().savePassword(passSha256);
        if (username != null && !username.contains("@"))
            LoginStore.notEmail = true;
        LoginStore.saveLogin(context, username);
        LoginStore.savePassword(context, password);
    }

    public void disconnectWear() {
        wearableAPIManager.disconnect();
    }

    public void authOnPhoneCompleted() {
        wearableAPIManager.authOnPhoneCompleted();
    }

    /**
     * Shows the local open-on-phone animation first, then sends the request-code deep link. The
     * receiver's Handler is bound to the calling thread's looper, so results arrive there.
     * RESULT_FAILED falls back to the store page for the phone's platform and hides progress; any
     * other result code starts the countdown.
     */
    public void openOnPhone(Context context) {
        final Intent intent = new Intent(context, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        context.startActivity(intent);

        String scheme = context.getString(R.string.starline_scheme_uri);
        String path =  context.getString(R.string.request_otp_path_uri);

        final Uri uri = new Uri.Builder()
                .scheme(scheme)
                .path(path)
                .build();

        final Intent iOSAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        iOSAppIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        ResultReceiver androidReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if(resultCode == RemoteIntent.RESULT_FAILED) {
                    openAppStoreOnHandheld();
                    getView().hideProgress();
                }else {
                    startTimer();
                }
            }
        };

        RemoteIntent.startRemoteActivity(context, iOSAppIntent, androidReceiver);
    }

    /**
     * The store link is chosen by the phone's platform, Android or iOS; any other device type
     * reports phone_not_supported without sending anything. Whatever the result code, the receiver
     * ends in an error message: phone_not_supported on RESULT_FAILED and no_app_found otherwise.
     */
    private void openAppStoreOnHandheld() {
        int deviceType = PhoneDeviceType.getPhoneDeviceType(context);

        String appStoreUrl = null;
        if (deviceType == PhoneDeviceType.DEVICE_TYPE_ANDROID) {
            appStoreUrl = "market://details?id=ru.gardavex";
        } else if (deviceType == PhoneDeviceType.DEVICE_TYPE_IOS) {
            appStoreUrl = "https://itunes.apple.com/ru/app/starline/id492074737";
        }

        if (appStoreUrl == null) {
            getView().onLoginError(R.string.phone_not_supported);
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse(appStoreUrl));

            ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    int errorMsg;
                    if(resultCode == RemoteIntent.RESULT_FAILED) {
                        errorMsg = R.string.phone_not_supported;
                    }else{
                        errorMsg = R.string.no_app_found;
                    }
                    getView().onLoginError(errorMsg);
                }
            };
            RemoteIntent.startRemoteActivity(context, intent, resultReceiver);
        }
    }

    public void startTimer() {
        // The start time is taken before the old timer is cancelled, so a restart measures from
        // this call.
        long startTime = System.currentTimeMillis();
        stopTimer();
        // The first tick comes 500 ms after subscribing and then every 500 ms, scheduled on
        // uiScheduler and delivered on the main thread.
        add(timerSubscription = Observable.interval(500, 500, TimeUnit.MILLISECONDS, uiScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // time left of the 3 minute OTP window
                    long millisLeft = 180000L - (System.currentTimeMillis() - startTime);

                    // The options stay shown while more than 5 s remain. For example, 2 s after
                    // start, millisLeft is 180000 - 2000 = 178000, which shows the options and the
                    // timer; at 176 s, 4000 remain, so only the timer updates.
                    if (millisLeft > 5000) {
                        getView().showOptions();
                    }

                    // Once the full 180 s has passed, millisLeft is zero or negative, so the timer
                    // stops itself and the attempt ends as an auth error.
                    if (millisLeft <= 0) {
                        stopTimer();
                        getView().hideProgress();
                        getView().onLoginError(R.string.auth_error);
                    } else {
                        getView().updateTimer(millisLeft);
                    }
                }));
    }

    public void stopTimer() {
        remove(timerSubscription);
    }

    public void checkPinAndAction(String pin) {
        // TextUtils.isEmpty also accepts null, so a null, empty or too-short PIN only shows a
        // toast. For example, a 7-character PIN is rejected and an 8-character one passes. A valid
        // PIN goes to the view's loginByOtp, not directly to this presenter.
        if (TextUtils.isEmpty(pin) || pin.length() < 8) {
            Toast.makeText(context, R.string.error_pin_code, Toast.LENGTH_SHORT).show();
        } else {
            getView().loginByOtp(pin);
        }
    }



    /**
     * A standalone emission of true is reported as a connection error so the view handles it like
     * a lost network. isStandalone returns false until the first emission arrives.
     */
    public void observeStandalone() {
        add(deviceInteractor.observeStandalone()
                .observeOn(uiScheduler)
                .subscribe(aBoolean -> {
                    standalone = aBoolean;
                    if (aBoolean) {
                        getView().onNetworkError(new SLConnectionException("Standalone mode"));
                    }
                }));
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void onClickOpenOnPhone() {
        getView().openOnPhone();
    }

    public void onClickEnterPin() {
        getView().showEnterPinFragment();
    }
}
