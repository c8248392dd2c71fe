/*
 * Phone-number step for a signaling device: the common base handles the input, and this subclass
 * saves the entered number under "device_phone". The later SMS and call steps read that key as
 * their destination.
 */
package ru.gardavex.newdevice.signaling;

import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPhoneFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepPhoneFragment extends CommonStepPhoneFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_number);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepRegFragment();
    }

    @Override
    protected void savePhone(EditText phone) {
        // A null field or null text stores nothing, so any number saved earlier stays in place.
        if (null != phone && null != phone.getText()) {
            getWizard().putString("device_phone", phone.getText().toString());
        }
    }
}
