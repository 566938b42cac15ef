package com.melnodex.core.time;

/**
 * A point in time, taken when the object is made, that can be moved back by a number of units.
 */
public class TimeWindow {
    private final long millis;

    public TimeWindow() {
        this(System.currentTimeMillis());
    }

    private TimeWindow(long millis) {
        this.millis = millis;
    }

    /**
     * This point moved back by count units of unitSeconds each: within(60, 30) is 30 minutes
     * earlier.
     */
    public TimeWindow within(int unitSeconds, int count) {
        return new TimeWindow(millis - unitSeconds * 1000L * count);
    }

    public boolean after(TimeWindow other) {
        return millis > other.millis;
    }
}
