/*
 * Access password screen. Next is enabled only while the field holds exactly four characters, and
 * the field's background tint switches between the dark primary colour and red to match. On Next
 * the text is saved as "password", which the SMS steps use to build their commands.
 */
package ru.gardavex.newdevice.beacon;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepPasswordFragment extends WizardFragment {
	
	private EditText passwordEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Disabled before any view exists, because the watcher only runs after the first edit and
		// a fresh screen must start with Next off.
		getWizard().setNextEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newdevice_beacon_step_password, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		passwordEdit = (EditText) view.findViewById(R.id.newdevice_beacon_password);
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable passEdit) {
				// Length 4 is the only accepted size: "123" or "12345" keep Next off and tint the
				// field red.
				if (passEdit.length() == 4) {
					passwordEdit.getBackground().setColorFilter(getResources().getColor(R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);
					getWizard().setNextEnabled(true);		
				} else {
					passwordEdit.getBackground().setColorFilter(getResources().getColor(R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
					getWizard().setNextEnabled(false);
				}				
			}			
		});
		KeyboardUtil.showSoftKeyboard(passwordEdit);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_access_pass);		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view reference when the view is destroyed; onNext reads this field, so it
		// depends on running while the view still exists.
		passwordEdit = null;
	}
	
	@Override
	protected boolean onNext() {			
		// The password is stored before delegating to the base handling.
		getWizard().putString("password", passwordEdit.getText().toString());		
		return super.onNext();
	}

	@Override
	public WizardFragment getNext() {			
		return new BeaconStepCheckActiveModeFragment();		
	}
}
