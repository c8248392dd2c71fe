/*
 * Asks the user to confirm turning off fast enter, and on Yes undoes all quick-login setup. The
 * fast-enter flag and each login-method flag are switched off, the BLE W5 flag is cleared and the
 * whole back stack is popped. Then the W5 store is cleared and its device manager stopped. Cancel
 * only dismisses.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.settings.SettingsManager;

public class DisableFastEnterDialogFragment extends SupportDialogFragment {

    public static final String TAG = DisableFastEnterDialogFragment.class.getSimpleName();

    public static DisableFastEnterDialogFragment newInstance() {
        return new DisableFastEnterDialogFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.disable_fast_enter_title)
                .setMessage(R.string.disable_fast_enter_msg)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Settings are reset and the back stack is popped before the W5 store and
                    // manager are touched.
                    resetSecuritySettings();
                    resetW5Service();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void resetSecuritySettings() {
        SettingsManager.setFastEnter(getActivity(), false, false);
        SettingsManager.setLoginByPIN(getActivity(), false);
        SettingsManager.setLoginByPass(getActivity(), false);
        SettingsManager.setLoginByPatternLock(getActivity(), false);
        SettingsManager.setLoginByFingerprint(getActivity(), false);

        SettingsManager.setBleW5On(getActivity(), false);

        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry of this fragment
        // manager, returning to its root.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void resetW5Service() {
        DIContext.getInstance().app().getW5Store().clear();
        DIContext.getInstance().app().getW5DeviceManager().stop();
    }
}
