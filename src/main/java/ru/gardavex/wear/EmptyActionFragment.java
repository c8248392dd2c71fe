/*
 * A fragment whose whole view is an empty FrameLayout. newInstance only calls the constructor,
 * since the fragment takes no arguments.
 */
package ru.gardavex.wear;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A blank page of the grid.
 */
public class EmptyActionFragment extends Fragment {

    public static EmptyActionFragment newInstance() {
        return new EmptyActionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built from the inflater's context with no layout, and not attached to the container; the
        // fragment manager adds it there.
        return new FrameLayout(inflater.getContext());
    }
}
