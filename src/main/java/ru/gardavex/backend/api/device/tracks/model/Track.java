/*
 * Section that also holds a list of parking nodes, stored as given. The bounding box still comes
 * from the ordinary nodes only.
 */
package ru.gardavex.backend.api.device.tracks.model;

import java.util.List;

public class Track extends Section {
    private List<ParkingNode> parkingNodes;

    public Track(String name, double pathLength, List<Node> nodes, List<ParkingNode> parkingNodes) {
        super(name, pathLength, nodes);
        this.parkingNodes = parkingNodes;
    }

    public List<ParkingNode> getParkingNodes() {
        return parkingNodes;
    }
}
