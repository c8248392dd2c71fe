package ru.gardavex.main.map.google;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import ru.gardavex.R;

/**
 * Info window contents for markers whose snippet spans several lines (the default window shows one
 * line): the title above the full snippet, inside the default window frame.
 */
public class PopupAdapter implements GoogleMap.InfoWindowAdapter {

    private final LayoutInflater inflater;

    public PopupAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View popup = inflater.inflate(R.layout.main_map_popup, null);
        ((TextView) popup.findViewById(R.id.main_map_popup_title)).setText(marker.getTitle());
        ((TextView) popup.findViewById(R.id.main_map_popup_snippet)).setText(marker.getSnippet());
        return popup;
    }
}
