package ru.gardavex.app;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ru.gardavex.R;
import ru.gardavex.dialog.ServerErrorDialogFragment;
import ru.gardavex.id.api.IDException;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.exception.SLResponseAuthException;
import ru.gardavex.util.NetworkUtil;

/**
 * Shows an error of a server call on a screen. SLID errors go to SLIDExceptionHandler; a refused
 * authorization signs the user out; a server out of reach shows the network or the server error
 * dialog; anything else shows its message.
 */
public class SLExceptionHandler {

    private static final String TAG = "SLExceptionHandler";

    public static void handle(Throwable e, Activity activity) {
        SLog.e(TAG, "[handle] %s", e);
        // Fragments pass null once they are detached; there is nothing to show the error on.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (e instanceof IDException) {
            SLIDExceptionHandler.handle(activity, e);
        } else if (e instanceof SLResponseAuthException) {
            Toast.makeText(activity, R.string.app_error_unauthorized, Toast.LENGTH_LONG).show();
            SLApplication.logout(activity);
        } else if (e instanceof SLConnectionException && activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // Without a network NetworkUtil shows its own dialog.
            if (NetworkUtil.validateNetwork(fragmentActivity)) {
                ServerErrorDialogFragment.newInstance().showAllowingStateLoss(
                        fragmentActivity.getSupportFragmentManager(), ServerErrorDialogFragment.TAG);
            }
        } else {
            String message = e != null && e.getMessage() != null
                    ? e.getMessage() : activity.getString(R.string.app_error_unknown);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
