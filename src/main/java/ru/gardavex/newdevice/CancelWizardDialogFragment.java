package ru.gardavex.newdevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import ru.gardavex.R;
import ru.gardavex.wizardold.WizardSmsService;

/**
 * Asks whether to leave the new-device wizard; yes closes it, no keeps the current step.
 */
public class CancelWizardDialogFragment extends SupportDialogFragment {
    public static final String TAG = CancelWizardDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.newdevice_cancel_wizard)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // leaving also ends the wait for the unit's reply, as the wizard's own close does
                        getActivity().stopService(new Intent(getActivity(), WizardSmsService.class));
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }
}
