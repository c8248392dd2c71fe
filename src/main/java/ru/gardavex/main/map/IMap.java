package ru.gardavex.main.map;

import java.util.List;

import ru.gardavex.slnet.model.track.Section;

/**
 * What ProxyMapFragment, the older host of the map fragments, forwards to the current map, and
 * what it hears back from it.
 */
public interface IMap {

    /**
     * startIndex and endIndex are inclusive indices into sections.
     */
    void draw(List<Section> sections, int startIndex, int endIndex);

    void clear();

    void setMode(MapView.Mode mode);

    void createRoute();

    boolean isLocationEnabled();

    interface Listener {
        void onMapResume();

        void onMapClick();
    }
}
