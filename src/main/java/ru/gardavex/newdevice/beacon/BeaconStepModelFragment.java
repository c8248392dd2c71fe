/*
 * Model choice screen with three tappable rows. Tapping a row shows that row's check mark, hides
 * the other two, enables Next and saves the model code under "type". The choice is also kept in
 * selectedModel, which getNext reads to send M15 down its own path and M10 or M12 to the
 * device-phone step.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepModelFragment extends WizardFragment {
	
	/**
	 * Local ids for selectedModel, separate from the string codes in BeaconModel. The field's
	 * default of 0 means no row has been tapped yet.
	 */
	public static final int MODEL_M10_M11 = 1;
	public static final int MODEL_M12 = 2;
	public static final int MODEL_M15_M17 = 3;	
	
	private int selectedModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newdevice_beacon_step_model, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Next stays disabled until one of the rows below is tapped.
		getWizard().setNextEnabled(false);
		
		// The check-mark views are final so that each listener can switch all three of them.
		final TextView m10m11Accept = (TextView) view.findViewById(R.id.newdevice_beacon_model_m10_m11_accept);
		final TextView m12Accept = (TextView) view.findViewById(R.id.newdevice_beacon_model_m12_accept);
		final TextView m15m17Accept = (TextView) view.findViewById(R.id.newdevice_beacon_model_m15_m17_accept);
		
		LinearLayout m10m11 = (LinearLayout) view.findViewById(R.id.newdevice_beacon_model_m10_m11);		
		m10m11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				selectedModel = MODEL_M10_M11;
				m10m11Accept.setVisibility(View.VISIBLE);
				m12Accept.setVisibility(View.GONE);
				m15m17Accept.setVisibility(View.GONE);
				getWizard().setNextEnabled(true);
				getWizard().putString("type", BeaconModel.M10_M11);				
			}
		});	
		
		LinearLayout m12 = (LinearLayout) view.findViewById(R.id.newdevice_beacon_model_m12);		
		m12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				selectedModel = MODEL_M12;
				m10m11Accept.setVisibility(View.GONE);
				m12Accept.setVisibility(View.VISIBLE);
				m15m17Accept.setVisibility(View.GONE);
				getWizard().setNextEnabled(true);
				getWizard().putString("type", BeaconModel.M12);								
			}
		});	
		
		LinearLayout m15m17 = (LinearLayout) view.findViewById(R.id.newdevice_beacon_model_m15_m17);		
		m15m17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				selectedModel = MODEL_M15_M17;
				m10m11Accept.setVisibility(View.GONE);
				m12Accept.setVisibility(View.GONE);
				m15m17Accept.setVisibility(View.VISIBLE);
				getWizard().setNextEnabled(true);
				getWizard().putString("type", BeaconModel.M15_M17);								
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_model);
	}	

	@Override
	public WizardFragment getNext() {						
		// M15 goes to its own step, and M10 and M12 share the device-phone step. The default 0
		// returns null.
		if (selectedModel == MODEL_M15_M17) {
			return new BeaconStepM15M17Fragment();
		} else if (selectedModel == MODEL_M10_M11 || selectedModel == MODEL_M12) {
			return new BeaconStepPhoneFragment();
		} else {
			return null;
		}				
	}
}
