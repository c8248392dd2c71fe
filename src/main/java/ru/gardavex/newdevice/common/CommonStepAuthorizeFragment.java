/*
 * Abstract base for the wizard's authorize step that only inflates the shared authorize layout;
 * any further behaviour is left to subclasses.
 */
package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public abstract class CommonStepAuthorizeFragment extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newdevice_common_step_authorize, container, false);
		return view;
	}

}
