/*
 * Error step for a PIN problem that carries a back tag in its arguments; when the user advances,
 * it always goes to the server-address SMS step.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;

import ru.gardavex.newdevice.common.CommonStepPINErrorFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepPINErrorFragment extends CommonStepPINErrorFragment {

    /**
     * Puts backTag in the fragment arguments under "backTAG"; the send-data step passes the PIN
     * retrieval step's tag here.
     */
    public static SignalingStepPINErrorFragment newInstance(String backTag) {
        Bundle args = new Bundle();
        args.putString("backTAG", backTag);
        SignalingStepPINErrorFragment f = new SignalingStepPINErrorFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepSetServerFragment();
    }
}
