package ru.gardavex.backend.api.device.tracks.model;

import java.util.Date;

/**
 * A stop on a track: a copy of the stop's averaged node whose date can be moved to when moving
 * starts again.
 */
public class ParkingNode extends Node {

    private Date parkingDate;

    public ParkingNode(Node node) {
        super(node);
        this.parkingDate = node.getDate();
    }

    @Override
    public Date getDate() {
        return parkingDate;
    }

    public void setDate(Date date) {
        this.parkingDate = date;
    }
}
