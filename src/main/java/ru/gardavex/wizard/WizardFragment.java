/*
 * Base for wizard steps. It reaches the hosting activity both as a Wizard and as an
 * AppCompatActivity, provides Next and Back hooks that return false unless overridden, and
 * registers app receivers with the export flag on newer platforms.
 */
package ru.gardavex.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public abstract class WizardFragment extends Fragment {

    protected Wizard getWizard() {
        return (Wizard)getActivity();
    }

    protected boolean onNext() {
        return false;
    }

    protected boolean onBack() {
        return false;
    }

    public AppCompatActivity getSupportActivity() {
        return (AppCompatActivity)getActivity();
    }

    public abstract WizardFragment getNext();

    /** Registers a receiver for the app's own broadcasts; not exported from API 33. */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED exists only from API 33, so older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }
}
