/*
 * Lets the user choose between two module kinds before the wizard asks for the phone number. Next
 * stays disabled until one of the two rows is tapped. Each tap shows that row's check mark, hides
 * the other and writes "connected" and "type" into the wizard's shared store, so a later tap
 * overwrites the earlier choice. Next always leads to ModuleStepPhoneFragment.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepTypeFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.newdevice_module_step_type, container, false); // layout for current fragment
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing is chosen yet, so Next is blocked until a tap.
        getWizard().setNextEnabled(false);
        final TextView typeWithoutAccept = (TextView) view.findViewById(R.id.newdevice_module_type_without_accept);
        final TextView typeWithAccept = (TextView) view.findViewById(R.id.newdevice_module_type_with_accept);
        ((LinearLayout) view.findViewById(R.id.newdevice_module_type_without)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeWithAccept.setVisibility(View.GONE);
                typeWithoutAccept.setVisibility(View.VISIBLE);
                getWizard().setNextEnabled(true);
                // The without-row stores connected false and type "module".
                getWizard().putBool("connected", false);
                getWizard().putString("type", "module");
            }
        });
        ((LinearLayout) view.findViewById(R.id.newdevice_module_type_with)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeWithAccept.setVisibility(View.VISIBLE);
                typeWithoutAccept.setVisibility(View.GONE);
                getWizard().setNextEnabled(true);
                // The with-row stores connected true and type "module-alarm"; later steps read
                // "type" back from the store.
                getWizard().putBool("connected", true);
                getWizard().putString("type", "module-alarm");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_module_type);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepPhoneFragment();
    }

}
