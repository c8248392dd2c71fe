/*
 * Informational tracker step that inflates a static layout, sets the title, and leads to the
 * add-device form.
 */
package ru.gardavex.newdevice.tracker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Отображение информации и подсказок о маячке
 */
public class TrackerStepInfoFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_tracker_step_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_info);
    }

    @Override
    public WizardFragment getNext() {
        // A new form fragment is created for each call, so its fields are re-read from the
        // wizard's stored values.
        return new TrackerStepAddDeviceFragment();
    }
}
