/*
 * Invites a user who does not like the app to describe the problem. Telling opens the feedback
 * composer and postpones the next prompt by 90 days. "Not now" and cancelling postpone it by 60
 * days instead. Each delay is passed to PromoteUtil.waitUntil as an absolute time in epoch
 * milliseconds.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.feedback.FeedbackComposeActivity;
import ru.gardavex.util.PromoteUtil;

public class FeedbackTellUsDialogFragment extends DialogFragment {
    public static final String TAG = FeedbackTellUsDialogFragment.class.getSimpleName();
    private static final int WAIT_90_DAYS = 90;
    private static final int WAIT_60_DAYS = 60;

    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }

    public static FeedbackTellUsDialogFragment newInstance() {
        return new FeedbackTellUsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.tell_us_problem)
                .setPositiveButton(R.string.tell, (dialog, which) -> {
                    // The composer is started from the fragment's context, and the 90-day wait is
                    // stored afterwards whatever the composer then does.
                    FeedbackComposeActivity.start(getContext());
                    // 90 days is 7,776,000,000 ms past the current time.
                    long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(
                            WAIT_90_DAYS);
                    PromoteUtil.waitUntil(getActivity(), time);
                })
                .setNegativeButton(R.string.not_now,
                        (dialog, which) -> {
                            // 60 days is 5,184,000,000 ms, a shorter wait than the one set after
                            // the user sends feedback.
                            long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(
                                    WAIT_60_DAYS);
                            PromoteUtil.waitUntil(getActivity(), time);
                        }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(WAIT_60_DAYS);
        PromoteUtil.waitUntil(getActivity(), time);
    }
}
