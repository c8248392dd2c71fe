/*
 * Once attached and injected, finishes the splash activity and opens the login screen.
 * observeStandalone gives a second path: it logs each standalone flag from the device interactor
 * and switches to the UI scheduler. It then shows the network error for true, or goes to login for
 * false.
 */
package ru.gardavex.wear2.mvp.splash;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.mvp.login.LoginActivity;

import rx.Scheduler;

public class SplashPresenter extends BaseMvpPresenter<SplashView> {
    public static final String TAG = "Splash";
    @Inject
    DeviceInteractor deviceInteractor;
    private final Scheduler uiScheduler;

    public SplashPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(SplashView view) {
        // Attaching comes first so getView returns this view; injection comes before
        // observeStandalone could use deviceInteractor.
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
        onSuccessConnected();
    }

    private void onSuccessConnected() {
        Activity activity = getView().getActivity();
        activity.finish();
        Intent home = new Intent(activity, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing login activity in the task instead of
        // stacking another one on top.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(home);
    }

    public void observeStandalone() {
        add(deviceInteractor
                .observeStandalone()
                .doOnNext(standalone -> SLog.d(TAG, "[observeStandalone] next: %s", standalone))
                .observeOn(uiScheduler)
                .subscribe(standalone -> {
                    if (standalone) {
                        getView().onNetworkError();
                    } else {
                        onSuccessConnected();
                    }
                }));
    }
}
