package ru.gardavex.app;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.core.android.LifecycleApplication;

/**
 * A themed screen that counts as a started component of the app while it is started: the SDK
 * keeps its device session running while any component is started (SdkManager).
 */
public class LifecycleActivity<V extends MvpView, P extends MvpPresenter<V>> extends ThemeActivity<V, P> {

    private boolean destroyed;

    @Override
    protected void onStart() {
        super.onStart();
        // A repeated start of the same component is ignored by the application.
        if (getApplication() instanceof LifecycleApplication) {
            ((LifecycleApplication) getApplication()).onComponentStarted(this);
        }
    }

    @Override
    protected void onStop() {
        if (getApplication() instanceof LifecycleApplication) {
            ((LifecycleApplication) getApplication()).onComponentStopped(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set first, so callbacks running during the destruction already see it.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * True once the screen is being destroyed or has been (Activity.isDestroyed is set only after
     * onDestroy returns).
     */
    public boolean isSupportDestroyed() {
        return destroyed;
    }
}
