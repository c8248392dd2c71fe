/*
 * Section subtype with no state of its own; every argument goes straight to Section.
 */
package ru.gardavex.backend.api.device.tracks.model;

import java.util.List;

public class StartSection extends Section {
    public StartSection(String name, double pathLength, List<Node> nodes) {
        super(name, pathLength, nodes);
    }
}
