/*
 * Module variant of the shared PIN error screen. The caller supplies a back tag through the
 * factory method, and moving forward always leads to ModuleStepSetServerFragment.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;

import ru.gardavex.newdevice.common.CommonStepPINErrorFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepPINErrorFragment extends CommonStepPINErrorFragment {
    public static ModuleStepPINErrorFragment newInstance(final String backTAG) {
        Bundle bundle = new Bundle();
        // The tag is stored in the arguments bundle so that it survives fragment recreation.
        bundle.putString("backTAG", backTAG);

        ModuleStepPINErrorFragment fragment = new ModuleStepPINErrorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepSetServerFragment();
    }
}
