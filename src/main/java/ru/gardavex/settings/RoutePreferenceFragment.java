/*
 * Base for settings preference screens that open another screen by swapping it into the
 * activity_settings container and pushing it onto the back stack; subclasses supply the
 * OnPreferenceStartFragmentCallback method.
 */
package ru.gardavex.settings;

import androidx.fragment.app.Fragment;

import me.piebridge.android.preference.PreferenceFragment;

import ru.gardavex.R;
import ru.gardavex.app.LifecycleActivity;

public abstract class RoutePreferenceFragment
        extends PreferenceFragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback {

    protected void replaceAndAddToBackStack(
            final LifecycleActivity activity, final Fragment fragment) {
        // Navigation is skipped silently when there is no usable activity or fragment manager, or
        // when this fragment is not visible.
        if (activity == null
                || activity.getSupportFragmentManager() == null
                || activity.isSupportDestroyed()
                || !isVisible()) {
            return;
        }

        // commitAllowingStateLoss does not throw after state has been saved; the back-stack entry
        // is named after the fragment's simple class name.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_settings, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
