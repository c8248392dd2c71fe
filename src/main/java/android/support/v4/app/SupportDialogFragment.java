package android.support.v4.app;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The project's dialog base (placed in the support package by the project, not a library class):
 * an androidx DialogFragment that can also be shown after the host saved its state, when a plain
 * show() would throw, so late results (errors, network answers) can still show their dialog.
 */
public class SupportDialogFragment extends DialogFragment {

    /**
     * Like show(), but commits allowing state loss; a null manager shows nothing.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
