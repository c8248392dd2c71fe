/*
 * Supplies BaseMapFragment's offline overlay and track picker by looking up R.id.disabled and
 * R.id.sliding_layout in the fragment's view, leaving map drawing to subclasses.
 */
package ru.gardavex.main.map;

import android.view.View;
import android.widget.FrameLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.gardavex.R;

public abstract class DefaultMapFragment extends BaseMapFragment {

    @Override
    public FrameLayout getOfflineView(View view) {
        return (FrameLayout) view.findViewById(R.id.disabled);
    }

    @Override
    public SlidingUpPanelLayout getTrackPicker(View view) {
        return (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
    }

}
