package ru.gardavex.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import android.view.View;
import android.widget.EditText;

import ru.gardavex.R;

/**
 * Asks for the code the server sent to confirm a protected change (deleting the auth contact,
 * switching secure login off). The host activity gets the code, or the cancel, through
 * {@link Listener}; a code read from an SMS is filled in by {@link #passCode(String)}.
 */
public class ConfirmCodeDialogFragment extends SupportDialogFragment {

	public static final String TAG = "ConfirmCodeDialogFragment";

	public interface Listener {
		void onConfirm(String code);

		void onCancel();
	}

	private Listener listener;
	private EditText codeView;

	public static ConfirmCodeDialogFragment newInstance() {
		return new ConfirmCodeDialogFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Listener) {
			listener = (Listener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.profile_dialog_confirm_code, null);
		codeView = view.findViewById(R.id.confirm_code);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.profile_confirm_code_title)
				.setMessage(R.string.profile_confirm_code_msg)
				.setView(view)
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					if (listener != null) {
						listener.onConfirm(codeView.getText().toString().trim());
					}
				})
				.setNegativeButton(R.string.cancel, (dialog, which) -> {
					if (listener != null) {
						listener.onCancel();
					}
				})
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancel();
		}
	}

	/**
	 * Fills in a code that arrived by SMS.
	 */
	public void passCode(String code) {
		if (codeView != null) {
			codeView.setText(code);
		}
	}
}
