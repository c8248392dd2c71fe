package ru.gardavex.slnet.model.track;

import java.util.Date;

/**
 * A stop on a track: the averaged place of the stop, dated when moving starts again, with its
 * length in minutes and the stop's start and end times in milliseconds.
 */
public class ParkingNode extends Node {

    private int duration;
    private long startPeriod;
    private long endPeriod;

    public ParkingNode(Node node, Date date) {
        super(node, date);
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

    @Override
    public String toString() {
        return "ParkingNode{" + super.toString() + ", duration=" + duration + '}';
    }
}
