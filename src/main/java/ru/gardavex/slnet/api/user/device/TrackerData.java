/*
 * Mutable holder for one Tracker whose toString embeds the tracker's own toString output.
 */
package ru.gardavex.slnet.api.user.device;

public class TrackerData {

    private Tracker tracker;

    /**
     * Accepts null, since nothing here checks the argument.
     */
    public TrackerData(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public String toString() {
        return "TrackerData{" +
                "tracker=" + tracker +
                '}';
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

}
