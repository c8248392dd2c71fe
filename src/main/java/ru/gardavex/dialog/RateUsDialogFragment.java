/*
 * Builds an alert inviting the user to rate the app; the positive button opens the app's store
 * page through openStore, and "not now" only dismisses.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

/**
 * Invites the user to rate the app in the store.
 */
public class RateUsDialogFragment extends SupportDialogFragment {
    public static final String TAG = RateUsDialogFragment.class.getSimpleName();

    public static RateUsDialogFragment newInstance() {
        return new RateUsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.do_you_like_app)
                .setPositiveButton(R.string.rate_us_five, (dialog, which) -> openStore())
                .setNegativeButton(R.string.not_now, null)
                .create();
    }

    /**
     * Tries the store app's market URI first; if no installed activity handles it,
     * ActivityNotFoundException is caught and the same package's details page is opened in a web
     * browser instead. For a package such as ru.gardavex both intents carry id=ru.gardavex.
     */
    private void openStore() {
        final String packageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
