/*
 * Asks whether the signaling device has GPS and stores the answer in the wizard's shared values
 * before the phone-number step. Next is off when the view is created and comes on only after one
 * of the two option rows is tapped. Each tap shows its own accept marker and hides the other one.
 * It also writes the hasGPS flag and a type string, so a later tap overwrites the earlier choice.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepHasGPSFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_signaling_step_gps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Next is disabled so the user cannot advance without choosing; either click listener
        // enables it again.
        getWizard().setNextEnabled(false);
        final TextView noGPSAccept = (TextView) view.findViewById(R.id.newdevice_signaling_no_gps_accept);
        final TextView hasGPSAccept = (TextView) view.findViewById(R.id.newdevice_signaling_has_gps_accept);

        LinearLayout noGPSLayout = (LinearLayout) view.findViewById(R.id.newdevice_signaling_no_gps);
        noGPSLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noGPSAccept.setVisibility(View.VISIBLE);
                hasGPSAccept.setVisibility(View.GONE);
                getWizard().setNextEnabled(true);
                getWizard().putBool("hasGPS", false);
                // The no-GPS choice stores "-alarm" as the type; the SMS and call steps below read
                // the "type" key back.
                getWizard().putString("type", "-alarm");
            }
        });

        LinearLayout hasGPSLayout = (LinearLayout) view.findViewById(R.id.newdevice_signaling_has_gps);
        hasGPSLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noGPSAccept.setVisibility(View.GONE);
                hasGPSAccept.setVisibility(View.VISIBLE);
                getWizard().setNextEnabled(true);
                getWizard().putBool("hasGPS", true);
                getWizard().putString("type", "gps-alarm");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_has_gps);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepPhoneFragment();
    }
}
