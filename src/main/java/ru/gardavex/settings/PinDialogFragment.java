/*
 * Shows a dialog that asks for a PIN twice, checks both entries through a Form, and reports the
 * result to a Listener found at attach time. onCreateDialog builds the form and the view. onStart
 * then takes over the positive button, so the dialog closes only when the form passes. A valid
 * apply sets pinApplied before calling dismiss, which lets onDismiss tell an applied PIN from any
 * other dismissal and report a cancel for the latter.
 */
package ru.gardavex.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SupportDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.StandardForm;
import ru.gardavex.validation.validations.EqLen;
import ru.gardavex.validation.validations.IsSamePassword;
import ru.gardavex.validation.validations.NotEmpty;

public class PinDialogFragment extends SupportDialogFragment {

    public static final String TAG = PinDialogFragment.class.getSimpleName();

    private Form form;

    private Listener listener;

    private EditText pin;

    /**
     * Set just before dismiss on a valid apply; onDismiss reads it to decide whether to report a
     * cancel.
     */
    private boolean pinApplied;

    public static PinDialogFragment newInstance() {
        return new PinDialogFragment();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A parent fragment that implements Listener takes precedence over the activity; if
        // neither implements it, listener stays null and both callbacks are skipped.
        if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        } else if (activity instanceof Listener) {
            listener = (Listener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        form = new StandardForm(activity);

        final View view = LayoutInflater.from(activity).inflate(R.layout.settings_app_pin, null, false);
        pin = ((EditText) view.findViewById(R.id.settings_pin));
        final EditText pinRepeat = ((EditText) view.findViewById(R.id.settings_pin_repeat));

        // The first field must be non-empty and pass EqLen with 4; the repeat field adds
        // IsSamePassword against the first EditText.
        form.addField(Field.using(pin)
                        .validate(NotEmpty.build(activity))
                        .validate(EqLen.build(activity, 4))
        );
        form.addField(Field.using(pinRepeat)
                        .validate(NotEmpty.build(activity))
                        .validate(EqLen.build(activity, 4))
                        .validate(IsSamePassword.build(activity, pin))
        );

        AlertDialog result = new AlertDialog.Builder(getActivity())
                .setTitle("Введите PIN-код")
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                })
                .setCancelable(false)
                .create();
        // Back presses and touches outside cannot close the dialog, so it ends through the
        // positive button or an explicit dismiss.
        result.setCancelable(false);
        result.setCanceledOnTouchOutside(false);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // The buttons exist only once the dialog is shown, which DialogFragment does in
        // super.onStart. A View listener set here replaces AlertDialog's own handler, which would
        // dismiss the dialog even on invalid input.
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // When validation fails, nothing happens and the dialog stays open.
                    if (form != null && form.isValid()) {
                        final String pinStr = pin.getText().toString();
                        notifyApplyListener(pinStr);
                        pinApplied = true;
                        dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal that did not come from a valid apply is reported to the listener as a
        // cancel.
        if (!pinApplied && listener != null) {
            listener.onPinCancel();
        }
    }

    private void notifyApplyListener(final String pin) {
        if (listener != null) {
            listener.onPinApply(pin);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pin = null;
    }

    public interface Listener {

        public void onPinApply(String pin);

        public void onPinCancel();
    }
}
