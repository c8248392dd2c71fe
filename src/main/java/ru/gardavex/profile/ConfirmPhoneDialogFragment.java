package ru.gardavex.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import android.view.View;
import android.widget.EditText;

import ru.gardavex.R;

/**
 * Asks for the code sent by SMS to the phone contact being verified. The host activity gets the
 * contact id and the code through {@link Listener}; a code read from an SMS is filled in by
 * {@link #passCode(String)}.
 */
public class ConfirmPhoneDialogFragment extends SupportDialogFragment {

	public static final String TAG = "ConfirmPhoneDialogFragment";

	private static final String CONTACT_ID = "contactId";

	public interface Listener {
		void onConfirmPhone(Long contactId, String code);
	}

	private Listener listener;
	private EditText codeView;

	public static ConfirmPhoneDialogFragment newInstance(Long contactId) {
		ConfirmPhoneDialogFragment fragment = new ConfirmPhoneDialogFragment();
		Bundle args = new Bundle();
		if (contactId != null) {
			args.putLong(CONTACT_ID, contactId);
		}
		fragment.setArguments(args);
		return fragment;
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
				.setTitle(R.string.profile_confirm_phone_title)
				.setMessage(R.string.profile_confirm_phone_msg)
				.setView(view)
				.setPositiveButton(R.string.ok, (dialog, which) -> {
					Bundle args = getArguments();
					Long contactId = args != null && args.containsKey(CONTACT_ID) ? args.getLong(CONTACT_ID) : null;
					if (listener != null) {
						listener.onConfirmPhone(contactId, codeView.getText().toString().trim());
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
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
