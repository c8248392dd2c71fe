/*
 * Callbacks the login presenter makes on its screen: progress, timer and option display, success,
 * error messages passed as string resource ids, and moves between login screens.
 */
package ru.gardavex.wear2.mvp.login;

import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.mvp.MvpProgressView;

public interface LoginView extends MvpProgressView {

    void onNetworkError(Throwable e);

    void onSuccessLogin();

    void onLoginError(int error);

    SLWear2Application getApp();

    void showProgress(int loginMessage);

    void loginByOtp(String code);

    void showOptions();

    void updateTimer(long l);

    void openOnPhone();

    void showEnterPinFragment();
}
