/*
 * Lets the splash presenter reach its activity and switch between loading and error states.
 */
package ru.gardavex.wear2.mvp.splash;

import android.app.Activity;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface SplashView extends MvpView {

    Activity getActivity();

    void showLoadingText(int text);

    void onNetworkError();
}
