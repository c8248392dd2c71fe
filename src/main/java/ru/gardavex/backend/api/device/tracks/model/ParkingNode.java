package ru.gardavex.backend.api.device.tracks.model;

import java.util.Date;

/**
 * A stop on a track: the stop's averaged node, dated when moving starts again, with the stop's
 * length in minutes and its start and end times in milliseconds.
 */
public class ParkingNode extends Node {

    private Date parkingDate;
    private int duration;
    private long startPeriod;
    private long endPeriod;

    public ParkingNode(Node node) {
        super(node);
        this.parkingDate = node.getDate();
    }

    public ParkingNode(Node node, Date date) {
        super(node, date);
        this.parkingDate = date;
    }

    @Override
    public Date getDate() {
        return parkingDate;
    }

    public void setDate(Date date) {
        this.parkingDate = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getStartPeriod() {
        return startPeriod;
    }

    public void setStartPeriod(long startPeriod) {
        this.startPeriod = startPeriod;
    }

    public long getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(long endPeriod) {
        this.endPeriod = endPeriod;
    }
}
