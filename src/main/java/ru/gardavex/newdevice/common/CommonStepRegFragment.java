/*
 * Builds a wizard step that asks a yes, no or unknown question, shown as three tappable rows with
 * check marks. A tap stores ANSWER_YES, ANSWER_NO or ANSWER_UNKNOWN in the protected
 * selectedAnswer field, shows only that row's check mark and enables Next. Next is disabled each
 * time the view is created.
 */
package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public abstract class CommonStepRegFragment extends WizardFragment {
    protected static final int ANSWER_YES = 1;
    protected static final int ANSWER_NO = 2;
    protected static final int ANSWER_UNKNOWN = 3;
    /**
     * Holds 0, matching none of the three answers, until the first tap.
     */
    protected int selectedAnswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_reg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getWizard().setNextEnabled(false); //Cannot be active while answer is not selected;

        // These are final so the listeners can capture them; every listener sets all three,
        // leaving exactly one visible.
        final TextView regYesAccept = (TextView) view.findViewById(R.id.newdevice_common_reg_yes_accept);
        final TextView regNoAccept = (TextView) view.findViewById(R.id.newdevice_common_reg_no_accept);
        final TextView regUnknownAccept = (TextView) view.findViewById(R.id.newdevice_common_reg_unknown_accept);

        final LinearLayout regYes = (LinearLayout) view.findViewById(R.id.newdevice_common_reg_yes);
        regYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAnswer = ANSWER_YES;
                regYesAccept.setVisibility(View.VISIBLE);
                regNoAccept.setVisibility(View.GONE);
                regUnknownAccept.setVisibility(View.GONE);

                getWizard().setNextEnabled(true);
            }
        });

        final LinearLayout regNo = (LinearLayout) view.findViewById(R.id.newdevice_common_reg_no);
        regNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAnswer = ANSWER_NO;
                regYesAccept.setVisibility(View.GONE);
                regNoAccept.setVisibility(View.VISIBLE);
                regUnknownAccept.setVisibility(View.GONE);

                getWizard().setNextEnabled(true);
            }
        });

        final LinearLayout regUnknown = (LinearLayout) view.findViewById(R.id.newdevice_common_reg_unknown);
        // "Unknown" counts as a full answer, so it enables Next like the other two.
        regUnknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAnswer = ANSWER_UNKNOWN;
                regYesAccept.setVisibility(View.GONE);
                regNoAccept.setVisibility(View.GONE);
                regUnknownAccept.setVisibility(View.VISIBLE);

                getWizard().setNextEnabled(true);
            }
        });
    }

}
