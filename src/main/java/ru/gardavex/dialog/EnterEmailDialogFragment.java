/*
 * Asks the user to add an email address in a dialog built from a layout. The first text view of
 * that layout gets its phone numbers, map addresses, emails and web URLs turned into tappable
 * links. Both buttons store false through LoginStore.saveShowEnterEmail, so either answer records
 * that the prompt was handled, and the positive button also opens ContactsAddEmailActivity.
 * Closing the dialog without a button, by back press or an outside touch, calls neither listener
 * and leaves the stored flag unchanged.
 */
package ru.gardavex.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.app.LoginStore;
import ru.gardavex.profile.ContactsAddEmailActivity;

public class EnterEmailDialogFragment extends SupportDialogFragment {
    public static final String TAG = EnterEmailDialogFragment.class.getSimpleName();

    /**
     * Takes no arguments, because the dialog has no per-instance state.
     */
    public static EnterEmailDialogFragment newInstance() {
        EnterEmailDialogFragment fragment = new EnterEmailDialogFragment();
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null root because a dialog body has no parent yet, which is
        // why the inflate-params lint warning is suppressed.
        final View enterEmailView = View.inflate(getActivity(),
                R.layout.main_fragment_email_enter, null);
        final TextView enterEmailText = (TextView) enterEmailView
                .findViewById(R.id.main_enter_email_1);
        // Link detection runs once, on the text already in the layout, so text set on this view
        // later would not be linkified.
        Linkify.addLinks(enterEmailText, Linkify.PHONE_NUMBERS
                | Linkify.MAP_ADDRESSES | Linkify.EMAIL_ADDRESSES
                | Linkify.WEB_URLS);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_add_email)
                .setView(enterEmailView)
                .setPositiveButton(R.string.action_add,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The flag is written before the activity is started, so it stays
                                // stored even if starting the activity throws.
                                LoginStore.saveShowEnterEmail(getActivity(), false);
                                getActivity().startActivity(
                                        new Intent(getActivity(), ContactsAddEmailActivity.class));
                            }
                        })
                .setNegativeButton(R.string.rate_us_negative,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                LoginStore.saveShowEnterEmail(getActivity(), false);
                            }
                        }).create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
