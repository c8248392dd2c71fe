package ru.gardavex.wear2.app;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.wear2.util.ThemeUtil;

/**
 * A screen of the watch app: themed from the settings, and counted as a started component of the
 * app while it is started (the SDK keeps its device session running while any component is).
 */
public abstract class SLWear2Activity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, so that the window and the views use the theme.
        ThemeUtil.setUpDefaultTheme(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getSLApplication().onComponentStarted(this);
    }

    @Override
    protected void onStop() {
        getSLApplication().onComponentStopped(this);
        super.onStop();
    }

    public SLWear2Application getSLApplication() {
        return (SLWear2Application) getApplication();
    }
}
