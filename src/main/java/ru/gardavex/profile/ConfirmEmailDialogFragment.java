/*
 * A dialog fragment that shows a fixed verify-email title and message with a single close button.
 * If the host activity implements OnDismissListener, onAttach stores it. Each dismissal is then
 * forwarded to the activity after the base handling, so the activity learns when the dialog
 * closes.
 */
package ru.gardavex.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class ConfirmEmailDialogFragment extends SupportDialogFragment {

	public static final String TAG = "ConfirmEmailDialogFragment";

	/**
	 * Stays null when the host activity does not implement the interface, and then dismissals are
	 * not forwarded.
	 */
	private DialogInterface.OnDismissListener listener;

	public static ConfirmEmailDialogFragment newInstance() {
		return new ConfirmEmailDialogFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DialogInterface.OnDismissListener) {
			listener = (DialogInterface.OnDismissListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.profile_contacts_verify_email_title)
				.setMessage(R.string.profile_contacts_verify_email_msg)
				.setPositiveButton(R.string.close, null)
				.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (listener != null) {
			listener.onDismiss(dialog);
		}
	}

}
