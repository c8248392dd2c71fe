/*
 * Stand-in for me.piebridge.android.preference.PreferenceFragment, a backport of the platform
 * PreferenceFragment onto the support Fragment that no registry serves. Only what its one user
 * (ru.gardavex.settings.RoutePreferenceFragment) needs is given: the fragment type (on androidx, as
 * Jetifier would map the support Fragment) and its OnPreferenceStartFragmentCallback.
 */
package me.piebridge.android.preference;

import android.preference.Preference;

import androidx.fragment.app.Fragment;

public abstract class PreferenceFragment extends Fragment {

    /**
     * Told when a preference with a fragment is clicked; returns true when it handled the click.
     */
    public interface OnPreferenceStartFragmentCallback {
        boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref);
    }
}
