/*
 * Confirmation dialog shown after a successful password-recovery request. showDialog puts the
 * email or phone into the arguments, onCreate reads it back into phoneOrEmail, and onCreateDialog
 * formats it into the restore_password_success message. Pressing OK calls the host activity's
 * onBackPressed, which leaves the recovery screen.
 */
package ru.gardavex.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import androidx.fragment.app.FragmentManager;

import ru.gardavex.R;

public class RestorePasswordSuccessDialogFragment extends SupportDialogFragment {

    public static final String TAG = "RestorePasswordSuccessDialogFragment";

    private static final String EXTRA_PHONE_OR_EMAIL = "ru.gardavex.auth.extra.PHONE_OR_EMAIL";

    private String phoneOrEmail;

    public static void showDialog(FragmentManager fm, String phoneOrEmail) {
        RestorePasswordSuccessDialogFragment f = new RestorePasswordSuccessDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONE_OR_EMAIL, phoneOrEmail);
        f.setArguments(args);
        f.showAllowingStateLoss(fm, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, phoneOrEmail stays null and is passed as null to the message format.
        if (args != null) {
            this.phoneOrEmail = args.getString(EXTRA_PHONE_OR_EMAIL);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String messageAboutRestore = getString(R.string.restore_password_success, phoneOrEmail);
        return new AlertDialog.Builder(getActivity())
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(messageAboutRestore)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> getActivity().onBackPressed())
                .create();
    }

}
