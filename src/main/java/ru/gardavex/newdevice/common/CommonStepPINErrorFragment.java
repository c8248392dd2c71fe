package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Shown when the device refused the PIN. Back returns to the step tagged by the "backTAG" argument,
 * where the PIN is entered again; subclasses supply the next step.
 */
public abstract class CommonStepPINErrorFragment extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newdevice_common_step_error, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView errorText = (TextView) view.findViewById(R.id.newdevice_common_error_text);
		errorText.setText(R.string.newdevice_common_pin_error);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_error);
	}

	@Override
	protected boolean onBack() {
		String backTAG = getArguments() != null ? getArguments().getString("backTAG") : null;
		if (backTAG == null) {
			return super.onBack();
		}
		getWizard().back(backTAG);
		return true;
	}
}
