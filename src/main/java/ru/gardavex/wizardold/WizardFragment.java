package ru.gardavex.wizardold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Abstract wizard fragment.
 */

public abstract class WizardFragment extends Fragment {
    /**
     * The host activity must implement Wizard or this cast throws. Returns null while detached.
     */
    protected Wizard getWizard() {
        return (Wizard) getActivity();
    }

    public AppCompatActivity getSupportActivity() {
        return (AppCompatActivity) getActivity();
    }

    /**
     * Return next fragment or null if no further fragments are provided.
     *
     * @return next fragment
     */
    public abstract WizardFragment getNext();

    /**
     * Called when user pressed 'next' button. Default behavior just replaces this fragment
     * with the next one.
     *
     * @return true if this action was consumed.
     */
    protected boolean onNext() {
        // False lets WizardActivity reset the buttons and show getNext().
        return false;
    }

    /**
     * Called when user pressed 'back' button. Default behavior just backs to the
     * previous fragment.
     *
     * @return true if this action was consumed.
     */
    protected boolean onBack() {
        // False lets the activity reset and pop the back stack, or finish when it is empty.
        return false;
    }

    /** Registers a receiver for the app's own broadcasts; not exported from API 33. */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }
}
