package ru.gardavex.ui;

import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

/**
 * androidx's FragmentStatePagerAdapter for the app's pagers. Saved page state that can no longer be
 * restored (fragments gone after the process was killed) is dropped, and the pages are created
 * afresh instead of the screen crashing.
 */
@SuppressWarnings("deprecation")
public abstract class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            ru.gardavex.log.SLog.w("FragmentStatePagerAdapter", "[restoreState] dropped: %s", e);
        }
    }
}
