package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Shown when the server knows no beacon with the entered IMEI (code 404); next goes back to the data
 * entry so that the IMEI can be corrected.
 */
public class BeaconStepIMEIErrorFragment extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newdevice_common_step_error, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView errorText = (TextView) view.findViewById(R.id.newdevice_common_error_text);
		errorText.setText(R.string.newdevice_beacon_imei_error);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_error);
	}

	@Override
	public WizardFragment getNext() {
		return new BeaconStepPIN6Fragment();
	}
}
