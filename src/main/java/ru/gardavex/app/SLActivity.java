package ru.gardavex.app;

import android.content.Intent;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.access.AccessActivity;

/**
 * A screen of the signed-in app. While the user's access lock is set and not yet passed in this
 * run, resuming any such screen opens the lock screen above it.
 */
public class SLActivity<V extends MvpView, P extends MvpPresenter<V>> extends LifecycleActivity<V, P> {

    public static final String ACTION_LOGOUT = "ru.gardavex.app.ACTION_LOGOUT";

    /**
     * Sent by a screen to sign the user out (the logout dialog); SLApplication receives it.
     */
    public static final Intent LOGOUT_INTENT = new Intent(ACTION_LOGOUT);

    @Override
    protected void onResume() {
        super.onResume();
        checkAccess();
    }

    private void checkAccess() {
        // The lock screen is itself an SLActivity and must not ask for itself.
        if (this instanceof AccessActivity || isFinishing()) {
            return;
        }
        // The manifest's application is an SLApplication, which is the AccessManager.
        final AccessManager accessManager = (AccessManager) getApplication();
        if (accessManager.isAccessRequired() && !accessManager.isAccessGranted()) {
            AccessActivity.start(this);
        }
    }
}
