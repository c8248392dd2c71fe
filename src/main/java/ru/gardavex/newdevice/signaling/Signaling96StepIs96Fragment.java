/*
 * Asks whether the alarm is the v6 model and routes the wizard by the answer. Next stays disabled
 * until the user taps Yes or No. Each tap records the choice in isYes, shows that row's check mark
 * and hides the other. getNext then opens provider selection for Yes and the GPS question for No.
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

public class Signaling96StepIs96Fragment extends WizardFragment {

    /**
     * The answer tapped last. It is false until Yes is tapped and is kept only in this fragment,
     * not in the wizard store.
     */
    private boolean isYes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_signaling_step_96, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blocks Next until an answer is chosen.
        getWizard().setNextEnabled(false);
        final TextView yesAccept = (TextView) view.findViewById(R.id.newdevice_signaling_96_yes_accept);
        final TextView noAccept = (TextView) view.findViewById(R.id.newdevice_signaling_96_no_accept);
        ((LinearLayout) view.findViewById(R.id.newdevice_signaling_96_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isYes = true;
                noAccept.setVisibility(View.GONE);
                yesAccept.setVisibility(View.VISIBLE);
                getWizard().setNextEnabled(true);
            }
        });
        ((LinearLayout) view.findViewById(R.id.newdevice_signaling_96_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping No after Yes switches the route back, since each tap overwrites isYes.
                isYes = false;
                noAccept.setVisibility(View.VISIBLE);
                yesAccept.setVisibility(View.GONE);
                getWizard().setNextEnabled(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_is_96);
    }

    @Override
    public WizardFragment getNext() {
        if (isYes) {
            return new Signaling96StepProviderFragment();
        } else {
            return new SignalingStepHasGPSFragment();
        }
    }

}
