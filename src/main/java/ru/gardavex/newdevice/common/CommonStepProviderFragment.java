/*
 * Builds a wizard step that offers five mobile operator choices as tappable rows, each with its
 * own check mark. Tapping a row records its code in the protected selectedProvider field, shows
 * only that row's check mark and enables Next. Next is disabled when the view is created and stays
 * that way until the first tap.
 */
package ru.gardavex.newdevice.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public abstract class CommonStepProviderFragment extends WizardFragment {

    /**
     * Codes 1 to 5 written to selectedProvider; code 5 stands for any operator outside the four
     * named ones.
     */
    protected static final int PROVIDER_MEGAFON = 1;
    protected static final int PROVIDER_MTS = 2;
    protected static final int PROVIDER_BEELINE = 3;
    protected static final int PROVIDER_TELE2 = 4;
    protected static final int PROVIDER_ANOTHER = 5;
    /**
     * Holds 0, which matches no provider code, until the first tap.
     */
    protected int selectedProvider;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_provider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs on every view creation, so a recreated view needs a fresh tap even though
        // selectedProvider keeps its earlier value.
        getWizard().setNextEnabled(false); //Cannot be active while mno is not selected;

        // These are final so the click listeners below can capture them. Each listener sets all
        // five, so exactly one check mark is visible after any tap.
        final TextView acceptMegafon = (TextView) view.findViewById(R.id.newdevice_common_provider_megafon_accept);
        final TextView acceptMTS = (TextView) view.findViewById(R.id.newdevice_common_provider_mts_accept);
        final TextView acceptBeeline = (TextView) view.findViewById(R.id.newdevice_common_provider_beeline_accept);
        final TextView acceptTele2 = (TextView) view.findViewById(R.id.newdevice_common_provider_tele2_accept);
        final TextView acceptAnother = (TextView) view.findViewById(R.id.newdevice_common_provider_another_accept);

        LinearLayout megafon = (LinearLayout) view.findViewById(R.id.newdevice_signaling_provider_megafon);
        // Every listener follows the same three steps: record the code, show only its own check
        // mark, and enable Next. Adding an operator means adding a constant, a check mark and a
        // listener, and also updating the visibility lines in every other listener.
        megafon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedProvider = PROVIDER_MEGAFON;
                acceptMegafon.setVisibility(View.VISIBLE);
                acceptMTS.setVisibility(View.GONE);
                acceptBeeline.setVisibility(View.GONE);
                acceptTele2.setVisibility(View.GONE);
                acceptAnother.setVisibility(View.GONE);

                getWizard().setNextEnabled(true);
            }
        });

        LinearLayout mts = (LinearLayout) view.findViewById(R.id.newdevice_signaling_provider_mts);
        mts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedProvider = PROVIDER_MTS;
                acceptMegafon.setVisibility(View.GONE);
                acceptMTS.setVisibility(View.VISIBLE);
                acceptBeeline.setVisibility(View.GONE);
                acceptTele2.setVisibility(View.GONE);
                acceptAnother.setVisibility(View.GONE);

                getWizard().setNextEnabled(true);
            }
        });

        LinearLayout beeline = (LinearLayout) view.findViewById(R.id.newdevice_signaling_provider_beeline);
        beeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedProvider = PROVIDER_BEELINE;
                acceptMegafon.setVisibility(View.GONE);
                acceptMTS.setVisibility(View.GONE);
                acceptBeeline.setVisibility(View.VISIBLE);
                acceptTele2.setVisibility(View.GONE);
                acceptAnother.setVisibility(View.GONE);

                getWizard().setNextEnabled(true);
            }
        });

        LinearLayout tele2 = (LinearLayout) view.findViewById(R.id.newdevice_signaling_provider_tele2);
        tele2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedProvider = PROVIDER_TELE2;
                acceptMegafon.setVisibility(View.GONE);
                acceptMTS.setVisibility(View.GONE);
                acceptBeeline.setVisibility(View.GONE);
                acceptTele2.setVisibility(View.VISIBLE);
                acceptAnother.setVisibility(View.GONE);

                getWizard().setNextEnabled(true);
            }
        });

        LinearLayout another = (LinearLayout) view.findViewById(R.id.newdevice_signaling_provider_another);
        another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fifth row covers every operator outside the four named ones and also enables
                // Next.
                selectedProvider = PROVIDER_ANOTHER;
                acceptMegafon.setVisibility(View.GONE);
                acceptMTS.setVisibility(View.GONE);
                acceptBeeline.setVisibility(View.GONE);
                acceptTele2.setVisibility(View.GONE);
                acceptAnother.setVisibility(View.VISIBLE);

                getWizard().setNextEnabled(true);
            }
        });
    }

}
