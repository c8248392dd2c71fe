/*
 * Shows a password dialog and calls the listener's onOK only when the SHA-256 hash of the typed
 * text equals the stored user's password value. onCreate injects userStore through the DI context
 * before the dialog is built, and the positive-button handler depends on it because it reads
 * userStore.getUser() when pressed. A wrong password shows an alert crouton on the activity
 * instead.
 */
package ru.gardavex.main.control.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.DIContext;

public class ArbOffDialogFragment extends ArbDialogFragment {
    public static final String TAG = "ArbOffDialogFragment";

    @Inject
    UserStore userStore;

    public static ArbOffDialogFragment newInstance() {
        return new ArbOffDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DIContext.getInstance().view().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.main_car_action_arb_off_dialog, null);
        final EditText input = (EditText) view.findViewById(R.id.main_car_action_arb_off_dialog_password);

        // In demo mode a hint is appended on a new line; otherwise the message is only the arb_off
        // text.
        String message = getString(R.string.arb_off_message) + (DemoUtil.isDemoMode(getActivity()) ? ("\n" + getString(R.string.demo_hint)) : "");

        return new AlertDialog.Builder(getActivity())
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(message)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.arb_off_disable, ((dialog, which) -> {
                    String s = input.getText().toString();
                    // Even empty input is hashed and compared, so the stored password must hold a
                    // hash in the same form SHAUtil.toSHA256 returns for the match to succeed.
                    String shaPass = SHAUtil.toSHA256(s);
                    boolean success = (shaPass.equals(userStore.getUser().getPassword()));
                    if (success) {
                        // With no listener set, a correct password just lets the dialog close with
                        // nothing reported.
                        if (listener != null) {
                            listener.onOK();
                        }
                    } else {
                        Crouton.makeText(getActivity(), R.string.arb_off_wrong_password, Style.ALERT).show();
                    }
                }))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel adds no action of its own: the dialog closes and the listener is not
                    // called.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .create();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

}
