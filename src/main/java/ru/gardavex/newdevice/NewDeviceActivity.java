/*
 * Hosts the new-device wizard. It is opened through start, begins at IntroductionFragment, and
 * asks for confirmation through CancelWizardDialogFragment instead of closing at once.
 */
package ru.gardavex.newdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardActivity;
import ru.gardavex.wizardold.WizardFragment;

public class NewDeviceActivity extends WizardActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewDeviceActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_new_device);
    }

    @Override
    protected void onClose() {
        // Closing only shows a confirmation dialog, and this method does not finish the activity
        // itself.
        new CancelWizardDialogFragment().show(getSupportFragmentManager(), CancelWizardDialogFragment.TAG);
    }

    @Override
    protected WizardFragment getFirstWizardFragment() {
        return new IntroductionFragment();
    }
}
