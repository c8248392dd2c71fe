/*
 * Gates network work: a null activity gives false, demo mode gives true without checking, and
 * otherwise the result is network availability, with an error dialog shown when there is none.
 */
package ru.gardavex.util;

import androidx.fragment.app.FragmentActivity;

import ru.gardavex.core.DemoUtil;
import ru.gardavex.dialog.NetworkErrorDialogFragment;

public class NetworkUtil {

    public static boolean validateNetwork(final FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return false;
        }
        if (DemoUtil.isDemoMode(fragmentActivity)) {
            return true;
        }
        if (!AndroidUtil.isNetworkAvailable(fragmentActivity)) {
            NetworkErrorDialogFragment.newInstance().showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), NetworkErrorDialogFragment.TAG);
            return false;
        }
        return true;
    }

}
