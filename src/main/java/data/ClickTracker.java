package data;

/** Counts the taps that it is given. */
public class ClickTracker {
    /**
     * One static count shared by every caller of track.
     */
    static int count;

    public static void track(int id) {
        count++;
    }
}
