package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Only inflates the authorize layout, which asks about the device's authorization. Subclasses supply
 * the title and the next step.
 */
public abstract class CommonStepIsAuthorizedFragment extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newdevice_common_step_authorize, container, false);
	}
}
