/*
 * Holds a named list of track nodes with a given path length, and computes the bounding box of the
 * nodes that have both latitude and longitude once, in the constructor. Getters then expose the
 * list, its first and last node and that box. No method recomputes the box if the list changes
 * later.
 */
package ru.gardavex.slnet.model.track;

import java.util.List;

/**
 * Named node list of a loaded track, with its path length and the bounding box of the nodes that
 * have both coordinates (the same rules as the older API's section).
 */
public class Section {
    private String name;
    private List<Node> nodes;
    private double pathLength;
    private double minLat;
    private double maxLat;
    private double minLng;
    private double maxLng;

    public Section(String name, double pathLength, List<Node> nodes) {
        this.name = name;
        this.pathLength = pathLength;
        this.nodes = nodes;

        for (Node node : nodes) {
            if (node != null && node.getLat() != null && node.getLng() != null) {
                // All four bounds still at zero means no located node has been seen, so this node
                // seeds the box. For example, (55.7, 37.6) then (55.8, 37.5) gives lat 55.7–55.8
                // and lng 37.5–37.6.
                if (minLat == 0 && maxLat == 0 && minLng == 0 && maxLng == 0) {
                    minLat = maxLat = node.getLat();
                    minLng = maxLng = node.getLng();
                } else {
                    if (node.getLat() > maxLat) {
                        maxLat = node.getLat();
                    }

                    if (node.getLat() < minLat) {
                        minLat = node.getLat();
                    }

                    if (node.getLng() > maxLng) {
                        maxLng= node.getLng();
                    }

                    if (node.getLng() < minLng) {
                        minLng = node.getLng();
                    }
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public double getPathLength() {
        return pathLength;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    /**
     * Null for an empty list.
     */
    public Node getLast() {
        return nodes != null && nodes.size() > 0 ? nodes.get(nodes.size() - 1) : null;
    }

    public Node getFirst() {
        return nodes != null && nodes.size() > 0 ? nodes.get(0) : null;
    }

    /**
     * With no located nodes every bound stays zero, so this reads false.
     */
    public boolean hasCoordinates() {
        return minLat != 0 || maxLat != 0 || minLng != 0 || maxLng != 0;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public double getMinLng() {
        return minLng;
    }

    public double getMaxLng() {
        return maxLng;
    }

}
