/*
 * App event carrying a list of track Section objects, stored as given and returned unchanged by
 * its getter.
 */
package ru.gardavex.app.event.device;

import java.util.List;

import ru.gardavex.app.event.AppEvent;
import ru.gardavex.backend.api.device.tracks.model.Section;

/**
 * Carries track sections
 */
public class TracksEvent implements AppEvent {
    private final List<Section> sections;

    public TracksEvent(List<Section> sections) {
        this.sections = sections;
    }

    public List<Section> getSections() {
        return sections;
    }
}
