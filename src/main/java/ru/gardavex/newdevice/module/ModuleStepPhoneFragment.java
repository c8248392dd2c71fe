/*
 * Module variant of the shared phone-number screen. It stores the entered number in the wizard
 * under "device_phone", where the later SMS and call steps read it. It sets its own title on each
 * resume and continues to the registration question.
 */
package ru.gardavex.newdevice.module;

import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPhoneFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepPhoneFragment extends CommonStepPhoneFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_number);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepRegFragment();
    }

    @Override
    protected void savePhone(EditText phoneEditText) {
        // If the field or its text is missing, nothing is written and any earlier "device_phone"
        // value stays in place.
        if (phoneEditText != null && phoneEditText.getText() != null) {
            getWizard().putString("device_phone", phoneEditText.getText().toString());
        }
    }
}
