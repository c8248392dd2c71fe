package ru.gardavex.app;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ru.gardavex.R;
import ru.gardavex.dialog.ServerErrorDialogFragment;
import ru.gardavex.id.api.IDConnectionException;
import ru.gardavex.id.api.IDSecurityException;
import ru.gardavex.log.SLog;
import ru.gardavex.ui.ToastUtil;

/**
 * Shows an error of the identification service (SLID) on a screen. An invalid user token signs
 * the user out; a service out of reach shows the server error dialog; any other error shows the
 * localized text for the server's description (SLIDError).
 */
public class SLIDExceptionHandler {

    private static final String TAG = "SLIDExceptionHandler";

    public static void handle(Activity activity, Throwable e) {
        SLog.e(TAG, "[handle] %s", e);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (e instanceof IDSecurityException) {
            Toast.makeText(activity, R.string.app_error_unauthorized, Toast.LENGTH_LONG).show();
            SLApplication.logout(activity);
        } else if (e instanceof IDConnectionException && activity instanceof FragmentActivity) {
            ServerErrorDialogFragment.newInstance().showAllowingStateLoss(
                    ((FragmentActivity) activity).getSupportFragmentManager(), ServerErrorDialogFragment.TAG);
        } else {
            ToastUtil.makeErrorText(activity, e != null ? e.getMessage() : null).show();
        }
    }
}
