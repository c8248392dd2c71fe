package ru.gardavex.app.event;

/**
 * Posted on each tick of the confirmation countdown with the time left in milliseconds; 0 when it
 * has run out.
 */
public class TimeEvent implements AppEvent {

    private long time;

    public TimeEvent() {
    }

    public TimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "TimeEvent{" +
                "time=" + time +
                '}';
    }
}
