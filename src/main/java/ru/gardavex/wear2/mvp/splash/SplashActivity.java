/*
 * Splash screen that builds its presenter on the main-thread scheduler and inflates and binds its
 * views in onCreate. It offers two screen states: a loading label, or an error message with a back
 * button that closes the app's task. The presenter chooses which state shows and reaches the
 * activity through getActivity.
 */
package ru.gardavex.wear2.mvp.splash;

import android.app.Activity;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;
import ru.gardavex.wear2.app.SLWear2Activity;

import rx.android.schedulers.AndroidSchedulers;

public class SplashActivity extends SLWear2Activity<SplashView, SplashPresenter> implements SplashView {

    @BindView(R.id.loading_sign)
    TextView loadingSign;
    @BindView(R.id.error_message)
    TextView errorMessage;
    @BindView(R.id.options_span)
    BoxInsetLayout optionsSpan;
    @BindView(R.id.back_button)
    LinearLayout backButton;

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because the bindings look views up in the
        // window's decor view and fail if a required one is missing.
        setContentView(R.layout.splash_logo);
        ButterKnife.bind(this);
    }

    @Override
    public void showLoadingText(int text) {
        loadingSign.setText(text);
        // The text argument is a string resource id, and showing the label hides both the error
        // message and the options area.
        loadingSign.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        optionsSpan.setVisibility(View.GONE);

    }

    @Override
    public void onNetworkError() {
        loadingSign.setVisibility(View.GONE);
        errorMessage.setVisibility(View.VISIBLE);
        optionsSpan.setVisibility(View.VISIBLE);
        errorMessage.setText(R.string.server_not_responding);
        backButton.setOnClickListener(view -> finishAffinity());
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
