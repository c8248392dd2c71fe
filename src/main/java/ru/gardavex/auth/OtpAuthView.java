/*
 * Callbacks through which OtpAuthPresenter drives the OTP screen: progress, password, errors,
 * countdown and success.
 */
package ru.gardavex.auth;

import android.content.Intent;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.id.api.IDCodeSentException;
import ru.gardavex.id.api.otp.OneTimePassword;

public interface OtpAuthView extends MvpView {

    void showProgress();

    void hideProgress();

    void passwordReceived(OneTimePassword result);

    void onOtpError(Throwable e);

    void onAlreadyRequestedError(IDCodeSentException e);

    void onTimeout();

    void updateTimer(long timeLeft);

    void onSuccessLogin();

    void disconnectWear();

    /**
     * Exposes the launching intent; an Activity that implements this view already provides
     * getIntent.
     */
    Intent getIntent();
}
