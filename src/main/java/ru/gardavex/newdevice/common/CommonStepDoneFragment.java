/*
 * Final wizard screen that shows the registration-done layout with the Done control visible and
 * makes the description text clickable. It ends the chain by returning no next step.
 */
package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class CommonStepDoneFragment extends WizardFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done visibility is set in onCreate, before the view exists, so it is already in place
		// when the step appears.
		getWizard().setDoneVisibility(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newdevice_common_step_done, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		TextView tv = (TextView) view.findViewById(R.id.newdevice_common_done_desc);
		// Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
		// description into links.
		Linkify.addLinks(tv, Linkify.ALL);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_reg_done);
	}

	@Override
	public WizardFragment getNext() {
		return null;
	}
}
