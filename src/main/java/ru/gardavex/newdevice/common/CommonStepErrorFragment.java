/*
 * Error step that shows a message and then ends the wizard. newInstance packs the message and the
 * chosen NextAction into the fragment arguments. onCreate reads them back and relabels the Next
 * button, onViewCreated shows the message and the support note, and onNext either opens the dialer
 * with the support number and finishes the activity, or just finishes it.
 */
package ru.gardavex.newdevice.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * A {@link WizardFragment} which should be triggered in case of any error
 * situation. It awaits action after it. I.e. go to end or call to support.
 */
public class CommonStepErrorFragment extends WizardFragment {

	/**
	 * The enum travels through the arguments by ordinal, so reordering its constants changes how
	 * saved arguments decode.
	 */
	public enum NextAction {
		END,
		CALL_SUPPORT
	}

	private String errorMessage;
	private NextAction nextAction;

	/**
	 * nextAction must not be null, since its ordinal is read here; the message may be null.
	 */
	public static CommonStepErrorFragment newInstance(String errorMessage, NextAction nextAction) {
		Bundle args = new Bundle();
		args.putString("errorMessage", errorMessage);
		args.putInt("nextAction", nextAction.ordinal());
		CommonStepErrorFragment f = new CommonStepErrorFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		errorMessage = getArguments().getString("errorMessage");
		// The stored ordinal is mapped back to its constant, e.g. 1 gives CALL_SUPPORT.
		nextAction = NextAction.values()[getArguments().getInt("nextAction")];

		if (nextAction == null) {
			return;
		}

		switch (nextAction) {
		case END:
			getWizard().setNextText(R.string.wizard_end);
			break;
		case CALL_SUPPORT:
			getWizard().setNextText(R.string.wizard_call);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newdevice_common_step_error, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView errorText = (TextView) view.findViewById(R.id.newdevice_common_error_text);
		errorText.setText(errorMessage);

		// For END the support note keeps its layout visibility.
		if (nextAction == NextAction.CALL_SUPPORT) {
			TextView supportText = (TextView) view.findViewById(R.id.newdevice_common_error_support);
			supportText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_error);
	}

	/**
	 * Both actions finish the hosting activity. CALL_SUPPORT first starts an ACTION_VIEW intent
	 * with a tel: URI, which opens the dialer with the number filled in rather than placing the
	 * call.
	 */
	@Override
	protected boolean onNext() {
		if (nextAction == NextAction.CALL_SUPPORT) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String telNumber = "+7 (800) 555-01-00";
			intent.setData(Uri.parse("tel:" + telNumber));
			startActivity(intent);
		}
		getActivity().finish();
		return true;
	}

	@Override
	public WizardFragment getNext() {
		return null;
	}

}
