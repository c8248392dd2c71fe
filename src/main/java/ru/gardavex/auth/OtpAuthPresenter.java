/*
 * Requests a one-time password through SlidClient and runs the countdown that OtpAuthActivity
 * displays. attachView must come first, since it injects userStore and slidClient. observeOtp
 * routes the result or error to the view on uiScheduler. startTimer then ticks every 500 ms,
 * reporting time left until it reaches zero and onTimeout fires. Each startTimer replaces the
 * previous timer, and stopTimer or a timeout removes it.
 */
package ru.gardavex.auth;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.app.UserStore;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.IDCodeSentException;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.otp.OneTimePassword;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;

public class OtpAuthPresenter extends BaseMvpPresenter<OtpAuthView> {
    private final Scheduler uiScheduler;
    private Subscription timerSubscription;
    public static final String TAG = "OtpAuthActivity";

    private static final int ID_LOGIN = 1;

    @Inject
    UserStore userStore;

    @Inject
    SlidClient slidClient;

    public OtpAuthPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(OtpAuthView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }


    boolean hasUser() {
        return userStore.hasUser();
    }

    void confirmOtp() {
        stopTimer();
        // Confirm path: ends any countdown, then reports success and disconnects the wearable.
        getView().onSuccessLogin();
        getView().disconnectWear();
    }

    void observeOtp() {
        getView().showProgress();
        add(slidClient.getOtp()
                .observeOn(uiScheduler)
                .subscribe(otpResult -> {
                    getView().hideProgress();
                    OneTimePassword otpResponse = otpResult.getOtp();
                    getView().passwordReceived(otpResponse);

                }, e -> {
                    getView().hideProgress();
                    // IDCodeSentException means a password was already issued; its TTL drives a
                    // wait countdown instead of the generic error.
                    if (e instanceof IDCodeSentException) {
                        getView().onAlreadyRequestedError((IDCodeSentException) e);
                    } else {
                        getView().onOtpError(e);
                    }
                }));
    }

    void startTimer(long timeout) {
        stopTimer();
        // Remaining time comes from the wall clock at start, not from counting ticks, so late
        // ticks do not skew it.
        long startTime = System.currentTimeMillis();
        add(timerSubscription = Observable
                .interval(0, 500, TimeUnit.MILLISECONDS, uiScheduler)
                .observeOn(uiScheduler)
                .subscribe(s -> {
                    // Example: with timeout 180000 and 1200 ms elapsed, 178800 is left. The first
                    // tick fires at 0 ms delay, so the first update shows almost the full time.
                    long timeElapsed = System.currentTimeMillis() - startTime;

                    long timeLeft = timeout - timeElapsed;
                    if (timeLeft <= 0) {
                        // Stops before notifying, so onTimeout runs once and a timer started from
                        // the view afterwards is not removed.
                        stopTimer();
                        getView().onTimeout();
                    } else {
                        getView().updateTimer(timeLeft);
                    }
                }));
    }

    void stopTimer() {
        // timerSubscription is never reset, so after a stop it still refers to the removed
        // subscription.
        remove(timerSubscription);
    }
}
