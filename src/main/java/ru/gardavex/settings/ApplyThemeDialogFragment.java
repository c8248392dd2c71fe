package ru.gardavex.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import ru.gardavex.R;

/**
 * Shown after another theme was chosen: a theme is taken only when screens are created, so the app
 * is restarted from its launcher screen to apply it, or later when the user declines.
 */
public class ApplyThemeDialogFragment extends DialogFragment {
    public static final String TAG = ApplyThemeDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_application_theme)
                .setMessage(R.string.settings_application_theme_restart)
                .setPositiveButton(R.string.settings_application_theme_apply, (dialog, which) -> restart())
                .setNegativeButton(R.string.settings_application_theme_later, null)
                .create();
    }

    private void restart() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            activity.recreate();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
