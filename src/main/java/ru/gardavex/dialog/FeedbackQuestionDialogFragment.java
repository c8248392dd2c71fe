/*
 * This dialog is the first step of a feedback prompt and asks whether the user likes the app. Yes
 * shows the rate-us dialog and no shows the tell-us dialog. The answer buttons set no delay here,
 * because the follow-up dialogs record when to ask again. Only cancelling this dialog postpones
 * the next prompt, by 30 days, through PromoteUtil.waitUntil.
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
import ru.gardavex.util.PromoteUtil;

public class FeedbackQuestionDialogFragment extends DialogFragment {
    public static final String TAG = FeedbackQuestionDialogFragment.class.getSimpleName();
    private static final int WAIT_30_DAYS = 30;

    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }

    public static FeedbackQuestionDialogFragment newInstance() {
        return new FeedbackQuestionDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.do_you_like_app)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The follow-up is shown through the fragment manager that hosts this
                        // dialog, under the follow-up's own TAG.
                        FeedbackRateUsDialogFragment.newInstance().show(getFragmentManager());
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FeedbackTellUsDialogFragment.newInstance().show(getFragmentManager());
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // This is an absolute deadline in epoch milliseconds: 30 days is 2,592,000,000 ms added to
        // the current time.
        long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(WAIT_30_DAYS);
        PromoteUtil.waitUntil(getActivity(), time);
    }
}
