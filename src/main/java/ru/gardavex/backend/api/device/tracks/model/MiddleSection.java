/*
 * Section subtype with no state of its own; every argument goes straight to Section.
 */
package ru.gardavex.backend.api.device.tracks.model;

import java.util.List;

public class MiddleSection extends Section {
    public MiddleSection(String name, double pathLength, List<Node> nodes) {
        super(name, pathLength, nodes);
    }
}
