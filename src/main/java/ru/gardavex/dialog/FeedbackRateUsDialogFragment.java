/*
 * Asks the user to rate the app in the store. The rate button opens the store listing for
 * PACKAGE_NAME and then calls PromoteUtil.doNotShowAgain. "Not now" and cancelling instead
 * postpone the prompt by 30 days through PromoteUtil.waitUntil. Pressing a button closes the
 * dialog without calling onCancel, so each path records one outcome.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.util.PromoteUtil;

public class FeedbackRateUsDialogFragment extends DialogFragment {
    public static final String TAG = FeedbackRateUsDialogFragment.class.getSimpleName();
    /**
     * The same id is used in both listing URLs, so it must equal the published application id for
     * either link to reach this app.
     */
    private static final String PACKAGE_NAME = "ru.gardavex";
    private static final int WAIT_30_DAYS = 30;

    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }

    public static FeedbackRateUsDialogFragment newInstance() {
        return new FeedbackRateUsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.rate_us_five)
                .setPositiveButton(R.string.rate_us_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme works only when an app is installed to handle it;
                            // without one, startActivity throws ActivityNotFoundException.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + PACKAGE_NAME)));
                        } catch (ActivityNotFoundException anfe) {
                            // googleplay app is not present, browser will be used
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                        }
                        // This runs after either branch, so the prompt is retired even if only the
                        // web listing opened. If the fallback also throws, this line is never
                        // reached.
                        PromoteUtil.doNotShowAgain(getActivity());
                    }
                })
                .setNegativeButton(R.string.not_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the same deadline as onCancel: the current time plus
                                // 2,592,000,000 ms.
                                long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(WAIT_30_DAYS);
                                PromoteUtil.waitUntil(getActivity(), time);
                            }
                        }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or an outside touch is treated the same as "not now".
        super.onCancel(dialog);
        long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(WAIT_30_DAYS);
        PromoteUtil.waitUntil(getActivity(), time);
    }
}
